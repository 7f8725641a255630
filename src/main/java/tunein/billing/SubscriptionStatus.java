package tunein.billing;

/**
 * 
 * A model class used for parsing the subscription status.
 * 
 */
public class SubscriptionStatus {
    
	/**
     * The possible subscription statuses
     */
    public static enum Status {
        NONE,
        ACTIVE,
        EXPIRED,
        LOCKED,
        SUSPENDED
    } 
    
    /**
     * The current status
     */
    private Status mStatus;
    
    /**
     * Constructor
     */
	public SubscriptionStatus() {}
	
    /**
     * Constructor
     * @param status The status
     */
	public SubscriptionStatus( final String status ) {
		from(status);
	}
	
	/**
	 * Gets the subscription status from the string passed
	 * @param status The status as a string
	 */
	public void from( final String status ) {
		// Defaults to NONE, so null or unrecognized strings replace any previous status; matching
		// ignores case.
		mStatus = Status.NONE;
		if ( "Active".equalsIgnoreCase(status)) {
			mStatus = Status.ACTIVE;
		} else if ( "Expired".equalsIgnoreCase(status)) {
			mStatus = Status.EXPIRED;
		} else if ( "TemporarilyLocked".equalsIgnoreCase(status)) {
			mStatus = Status.LOCKED;
		} else if ( "Suspended".equalsIgnoreCase(status)) {
			mStatus = Status.SUSPENDED;
		} 
	}
	
    /**
     * Checks the current status
     * @return whether the current status is 'active' or not
     */
	public boolean isSubscribed() {
		return mStatus == Status.ACTIVE;
	}
	
	/**
	 * @return The string for the current status
	 */
	@Override
	public String toString() {
		
		// The no-argument constructor leaves mStatus null until from is called, and that prints as
		// "None".
		if ( mStatus == null )
			return "None";
			
		switch( mStatus ) {
			case NONE: return "None";
			case ACTIVE: return "Active";
			case EXPIRED: return "Expired";
			case LOCKED: return "TemporarilyLocked";
			case SUSPENDED: return "Suspended";
			default: return "None";
		}
		
	}
}
