package mk.com.semos.visitskopje.interfaces;

public interface HttpAsyncTaskFinished {

	/**
	 * Receives a finished request's body as text, with its HTTP status.
	 */
	void taskFinished(int status, String httpContent);	
}
