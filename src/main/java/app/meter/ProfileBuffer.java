/*
 * Holds rows of scaled readings and a count that MeterReader fills.
 */
package app.meter;

import java.util.ArrayList;

public final class ProfileBuffer {
    
    
    public ArrayList entries;
    
    public int count;
    
    public ProfileBuffer()
    {
    
    }
}
