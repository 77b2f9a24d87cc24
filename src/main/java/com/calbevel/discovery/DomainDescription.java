/*
 * Holds a discovered domain's identifying strings, with equality decided by udn alone.
 */
package com.calbevel.discovery;

public class DomainDescription {
	
	public String udn;
	public String domainControllerName;
	public String modelName;
	public String serialNumber;
	public String serverIP;

	public int hashCode() 
	{
        // Adds udn's hash to serialNumber's hash, or to 1 when serialNumber is null; a null udn
        // throws NullPointerException here.
        return (this.udn.hashCode() + ((this.serialNumber == null) ? 1 : this.serialNumber.hashCode()));
    }

    public boolean equals(Object o)
    {
        if (o == null){
            return false;
        }

        if (!(o instanceof DomainDescription)){
            return false;
        }

        // An instance whose udn is null is never equal to anything, including itself.
        if (this.udn == null){
            return false;
        }

        if (!this.udn.equals(((DomainDescription)o).udn)){
            return false;
        }

        return true;
    }

}
