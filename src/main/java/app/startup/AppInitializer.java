/*
 * Creates startup components listed in application metadata; each is built once through its
 * no-argument constructor and cached by class. discoverComponents selects matching metadata keys,
 * loads those classes and passes each one to initialize. initialize creates a component's
 * dependencies depth-first and then calls its create with the application context. The
 * initializing set carries the chain currently being built through the recursive calls so that
 * cycles can be detected.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import errors.InitializationException;

import com.google.android.material.datepicker.f_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class AppInitializer {
   public static final Object lock = new Object();
   public static volatile AppInitializer instance;
   public final HashMap components;
   public final Context context;
   public final HashSet componentClasses;

   public AppInitializer(Context context) {
      this.context = context.getApplicationContext();
      this.componentClasses = new HashSet();
      this.components = new HashMap();
   }

   public static AppInitializer getInstance(Context context) {
      // Double-checked locking on the volatile field; the first caller's context wins, and later
      // arguments are ignored.
      if (instance == null) {
         synchronized (lock) {
            if (instance == null) {
               instance = new AppInitializer(context);
            }
         }
      }

      return instance;
   }

   /**
    * Returns the created value of the given component, creating its dependencies first.
    * The set holds the components currently being created and is used to detect cycles.
    */
   public final Object initialize(Class component, HashSet initializing) {
      boolean tracing = f_2.E();
      try {
         if (tracing) {
            Trace.beginSection(component.getSimpleName());
         }
         // Example: if A lists B and B lists A, initialize(A) marks A and recurses into B, which
         // recurses into A and finds it still marked; that throw happens inside the outer try, so
         // it reaches the caller wrapped in InitializationException.
         if (initializing.contains(component)) {
            throw new IllegalStateException("Cannot initialize " + component.getName() + ". Cycle detected.");
         }
         Object result;
         if (!components.containsKey(component)) {
            initializing.add(component);
            try {
               Component created = (Component) component.getDeclaredConstructor().newInstance();
               List dependencies = created.dependencies();
               if (!dependencies.isEmpty()) {
                  for (Class dependency : (List<Class>) dependencies) {
                     if (!components.containsKey(dependency)) {
                        initialize(dependency, initializing);
                     }
                  }
               }
               // create runs only after each missing dependency has been created and stored in
               // components.
               result = created.create(this.context);
               initializing.remove(component);
               components.put(component, result);
            } catch (Throwable e) {
               throw new InitializationException(e);
            }
         } else {
            result = components.get(component);
         }
         return result;
      } finally {
         Trace.endSection();
      }
   }

   public final void discoverComponents(Bundle metadata) {
      String startupValue = this.context.getString(2131820572);
      if (metadata != null) {
         try {
            HashSet initializing = new HashSet();

            for (String key : metadata.keySet()) {
               // A key is accepted only when its string value equals the startup resource string;
               // its name is then loaded as a class and kept only if it is assignable to
               // Component.
               if (startupValue.equals(metadata.getString(key, null))) {
                  Class componentClass = Class.forName(key);
                  if (Component.class.isAssignableFrom(componentClass)) {
                     this.componentClasses.add(componentClass);
                  }
               }
            }

            // componentClasses is a field, so classes from earlier calls are iterated again, but
            // those already created come straight from the components cache.
            for (Class componentClass : (HashSet<Class>) this.componentClasses) {
               this.initialize(componentClass, initializing);
            }
         } catch (ClassNotFoundException e) {
            throw new InitializationException(e);
         }

      }
   }
}
