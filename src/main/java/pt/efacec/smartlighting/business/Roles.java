package pt.efacec.smartlighting.business;

/** Defines the Roles used in the application
  */
public class Roles {

	/** Role for application administration
	  */                   
	public static final String ADMIN = "ADMIN";    
                   
	/** Role as a user of the website
	  */                     
	public static final String USER = "USER";     

	/** Role as a field operator using a mobile device
	  */                    
	public static final String OPERATOR = "OPERATOR";   

	/** Role representing the owner of a DTC    
	  */                     
	public static final String CLIENT = "CLIENT";    

	/** Role used for internal service calls
	  */        

	public static final String INTERNAL = "INTERNAL";
	
}
