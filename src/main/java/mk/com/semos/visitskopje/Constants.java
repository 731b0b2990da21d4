package mk.com.semos.visitskopje;

/**
 * Names used when talking to the SOAP web service. The strings must match the operation and
 * parameter names the service declares, exactly and including case. Renaming a constant is
 * harmless; changing its value is not.
 */
public class Constants {

    public static final String URL = "http://soap-service.example/WebService.asmx"; // SOAP Service URL

    public static final String NAMESPACE = "http://tempuri.org/"; // Namespace of the Webservice

    public static final String PARAM = "param";  // Parameter

    public static final String LATITUDE = "startLatitude"; // Web service latitude field
    public static final String LONGITUDE = "startLongitude"; // Web service longitude field

    public static final String ID_CATEGORY = "idCategory"; // Web service category field
    public static final String ID_SUBCATEGORY = "idSubcategory"; // Web service subcategory field
    public static final String ID_ITEM = "idItem"; // Web service id field

    public static final String GET_NEAREST_ITEMS = "GetNearestItems"; // SOAP Method that get nearest items
    public static final String GET_ITEMS_CATEGORY = "GetItemsByIdCategory"; // SOAP Method that get items according selected category
    public static final String GET_ITEMS_SUBCATEGORY = "GetItemsByIdSubcategory"; // SOAP Method that get items according selected subcategory
    public static final String GET_DETAILS_ITEM = "GetItemDetailsByIdItem"; // SOAP Method that get details of an item according to item id
    public static final String GET_IMAGES_ITEM = "GetImagesByIdItem"; // SOAP Method that get images of an item according to item id
    public static final String SEARCH = "Search"; // SOAP Method for searching

}
