package mk.com.semos.visitskopje.interfaces;

public interface HttpAsyncTaskFinished {

	/**
	 * Receives a finished request's body as text, tagged with an integer type.
	 */
	void taskFinished(int type, String httpContent);	
}
