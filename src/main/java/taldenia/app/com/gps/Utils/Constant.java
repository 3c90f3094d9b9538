/*
 * Defines three shared string constants that label JSON object, JSON array and plain string
 * requests.
 */
package taldenia.app.com.gps.Utils;

public class Constant {

	public static final String JSON_Object = "json_obj_req";
	public static final String JSON_Array = "json_array_req";
	public static final String String_text = "string_req";



	
	
}
