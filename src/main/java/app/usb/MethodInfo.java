package app.usb;

import java.lang.reflect.Method;

/**
 * Holds a reflected method together with its min and max version values.
 */
public final class MethodInfo {
   public final int maxVersion;
   public final int minVersion;
   public final Method method;

   public MethodInfo(int minVersion, int maxVersion, Method method) {
      this.minVersion = minVersion;
      this.maxVersion = maxVersion;
      this.method = method;
   }
}
