/*
 * Collects disposables and disposes them together, from a hash set (kind 0) or a linked list (any
 * other kind) held in resources. add, remove and dispose test the volatile disposed flag, then
 * test it again inside synchronized(this): the quick check skips locking once disposed, and the
 * second check closes the race. dispose detaches the container under the lock and disposes its
 * members outside it, and anything added after that is disposed at once instead of stored.
 * Failures while disposing members are collected and rethrown after every member has been tried.
 */
package app.disposables;

import tasks.Cancellable;

import internal.ExceptionHelper;
import internal.OpenHashSet;

import exceptions.CompositeException;

import com.google.android.material.datepicker.f_2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * Holds disposables and disposes them together. Kind 0 keeps them in an open-addressing
 * hash set, any other kind in a linked list.
 */
public final class CompositeDisposable implements Disposable {
    /**
     * Holds null, an OpenHashSet or a LinkedList, depending on kind; the first add creates it and
     * dispose sets it back to null.
     */
    public Object resources;

    /**
     * Volatile so the unlocked first check sees a value written inside another thread's
     * synchronized block.
     */
    public volatile boolean disposed;

    public final int kind;

    public CompositeDisposable(int kind) {
        this.kind = kind;
    }

  @Override
  public void dispose() {
    switch (this.kind) {
      case 0:
        if (!this.disposed) {
          OpenHashSet set;
          synchronized (this) {
            if (this.disposed) {
              return;
            }

            // Setting the flag and taking the container in one locked step means no add can slip a
            // member in after disposal has begun.
            this.disposed = true;
            set = (OpenHashSet) this.resources;
            this.resources = null;
          }
          // Members are disposed after the lock is released, so their dispose calls run without
          // holding this object's monitor.
          disposeAll(set);
        }
        return;
      default:
        if (!this.disposed) {
          List<Disposable> list;
          List<Throwable> errors;
          synchronized (this) {
            if (this.disposed) {
              return;
            }

            this.disposed = true;
            list = (LinkedList) this.resources;
            errors = null;
            this.resources = null;
          }

          if (list != null) {
            for (Disposable disposable : list) {
              try {
                disposable.dispose();
              } catch (Throwable e) {
                f_2.d0(e);
                if (errors == null) {
                  errors = new ArrayList<Throwable>();
                }

                errors.add(e);
              }
            }

            // One failure is rethrown through ExceptionHelper.wrap; two or more are bundled, so
            // three throwing members give one CompositeException holding three causes.
            if (errors != null) {
              if (errors.size() == 1) {
                throw ExceptionHelper.wrap(errors.get(0));
              }

              throw new CompositeException(errors);
            }
          }
        }
        return;
    }
  }

  public static void disposeAll(OpenHashSet set) {
    if (set == null) {
        return;
    }
    // Walks the raw slot array, and the instanceof test skips empty slots; a null set does
    // nothing.
    Object[] keys = (Object[]) set.keys;
    List errors = null;
    for (Object element : keys) {
        if (element instanceof Disposable) {
            try {
                ((Disposable) element).dispose();
            } catch (Throwable e) {
                f_2.d0(e);
                if (errors == null) {
                    errors = new ArrayList<>();
                }
                errors.add(e);
            }
        }
    }

    if (errors != null) {
        if (errors.size() == 1) {
            throw ExceptionHelper.wrap((Throwable) errors.get(0));
        }
        throw new CompositeException(errors);
    }
  }

  public boolean add(Disposable disposable) {
      switch (this.kind) {
          case 0: {
              Objects.requireNonNull(disposable, "disposable is null");
              if (!this.disposed) {
                  synchronized (this) {
                      if (!this.disposed) {
                          OpenHashSet set = (OpenHashSet) this.resources;
                          if (set == null) {
                              set = new OpenHashSet();
                              // 16 slots with a 0.75 load factor
                              int capacity = 1 << 32 - Integer.numberOfLeadingZeros(15);
                              // numberOfLeadingZeros(15) is 28, so the shift is 4, giving capacity
                              // 16, mask 15 and maxSize 12.
                              set.mask = capacity - 1;
                              set.maxSize = (int) (0.75F * capacity);
                              set.keys = new Object[capacity];
                              this.resources = set;
                          }

                          set.add(disposable);
                          return true;
                      }
                  }
              }

              // Reached only when the composite is already disposed: the newcomer is disposed at
              // once, and false tells the caller it was not kept.
              disposable.dispose();
              return false;
          }
          default: {
              if (!this.disposed) {
                  synchronized (this) {
                      if (!this.disposed) {
                          List list = (LinkedList) this.resources;
                          if (list == null) {
                              list = new LinkedList<>();
                              this.resources = list;
                          }

                          list.add(disposable);
                          return true;
                      }
                  }
              }

              disposable.dispose();
              return false;
          }
      }
  }

  public boolean remove(Disposable disposable) {
      switch (this.kind) {
          case 0: {
              boolean removed = false;
              if (!this.disposed) {
                  synchronized (this) {
                      if (!this.disposed) {
                          OpenHashSet set = (OpenHashSet) this.resources;
                          if (set != null) {
                              // Linear probing with the set's own hash spreading
                              Object[] keys = (Object[]) set.keys;
                              int mask = set.mask;
                              // Multiplying by -1640531527, folding the high half into the low
                              // half and masking picks the home slot; this must match how
                              // OpenHashSet placed the key, or the search starts in the wrong
                              // slot.
                              int hash = disposable.hashCode() * -1640531527;
                              int index = (hash ^ hash >>> 16) & mask;
                              Object current = keys[index];
                              if (current != null) {
                                  // Probing stops at the first empty slot, which means the key is
                                  // absent; equals decides a match, so an equal but distinct
                                  // object is also removed.
                                  while (!current.equals(disposable)) {
                                      index = index + 1 & mask;
                                      current = keys[index];
                                      if (current == null) {
                                          return false;
                                      }
                                  }
                                  set.removeAt(index, mask, keys);
                                  removed = true;
                              }
                          }
                      }
                  }
              }
              return removed;
          }
          default: {
              boolean removed = false;
              if (!this.disposed) {
                  synchronized (this) {
                      if (!this.disposed) {
                          LinkedList list = (LinkedList) this.resources;
                          // LinkedList.remove drops only the first equal element, so a disposable
                          // added twice needs two removals.
                          if (list != null && list.remove(disposable)) {
                              removed = true;
                          }
                      }
                  }
              }
              return removed;
          }
      }
  }

  /**
   * Unlike remove, delete also tears the member down, but only when remove found it; an absent
   * member or a disposed composite yields false, and nothing is called on the argument.
   */
  public boolean delete(Disposable disposable) {
      boolean deleted;
      switch (this.kind) {
          case 0: {
              if (this.remove(disposable)) {
                  disposable.dispose();
                  deleted = true;
              } else {
                  deleted = false;
              }
              break;
          }
          default: {
              if (this.remove(disposable)) {
                  ((Cancellable) disposable).cancel();
                  deleted = true;
              } else {
                  deleted = false;
              }
          }
      }
      return deleted;
  }
}
