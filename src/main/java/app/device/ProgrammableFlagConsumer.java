/*
 * Writes the programmable-flag toggle to the device and handles the tariff screen's template-list
 * result. subscribe builds one WRITE_PROGRAMMABLE_FLAGS frame and passes it with the emitter to
 * the owner's sendCommands. accept stores the templates and then either continues with the month
 * reads or clears every selection and the busy flag; a ResponseStatus instead closes the loading
 * dialog and goes to handleState.
 */
package app.device;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.rxjava3.functions.Consumer;
import app.modem.core.BaseHandler;
import app.modem.protocol.CommandCode;
import app.modem.protocol.FrameContext;
import app.modem.protocol.ResponseStatus;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.core.SingleEmitter;
import app.tariff.TariffEntry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * accept expects a TariffSchedulePresenter owner and subscribe expects a DeviceHandler. owner must match
 * the method that is used.
 */
public final class ProgrammableFlagConsumer implements Consumer<Object>, SingleOnSubscribe<Object> {
   public final Object owner;
   /**
    * With true, accept continues to fetchMonths and subscribe writes flag byte 0. With false,
    * selections are cleared and flag byte 1 is written.
    */
   public final boolean enabled;

   public ProgrammableFlagConsumer(Object owner, boolean enabled) {
      this.owner = owner;
      this.enabled = enabled;
   }

   @Override
   public void accept(Object value) {
      TariffSchedulePresenter presenter = (TariffSchedulePresenter)this.owner;
      presenter.getClass();
      boolean isList = value instanceof List;
      MutableLiveData busyLiveData = presenter.busyLiveData;
      boolean enabled = this.enabled;
      if (isList) {
         List templates = (List)value;
         MutableLiveData templatesLiveData = presenter.templatesLiveData;
         templatesLiveData.setValue(templates);
         if (enabled) {
            presenter.fetchMonths();
         } else {
            // setValue is synchronous on the main thread, so getValue here returns the list just
            // set. A null list skips the clearing.
            List current = (List)templatesLiveData.getValue();
            if (current != null) {
               Iterator iterator = current.iterator();

               while(iterator.hasNext()) {
                  ((TariffEntry)iterator.next()).selected = false;
               }

               // A fresh ArrayList is posted, so observers get a new list object holding the same
               // entries, now unselected.
               templatesLiveData.postValue(new ArrayList(current));
            }

            busyLiveData.postValue(false);
         }
      }

      if (value instanceof ResponseStatus) {
         presenter.loadingDialog.dismiss();
         busyLiveData.setValue(false);
         // The retry action is a ToggleRunnable with the same enabled value; ResetRunnable does
         // nothing.
         presenter.handleState(value, new ToggleRunnable(presenter, enabled), new ResetRunnable(0), presenter.activity);
      }

   }

   @Override
   public void subscribe(SingleEmitter<Object> callback) throws IOException {
      BaseHandler handler = (BaseHandler)this.owner;
      handler.getClass();
      ArrayList frames = new ArrayList();
      CommandCode command = CommandCode.WRITE_PROGRAMMABLE_FLAGS;
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      stream.write(command.code);
      int flag;
      if (!this.enabled) {
         flag = 1;
      } else {
         flag = 0;
      }

      // The frame body is the command code followed by the single flag byte.
      stream.write(flag);
      byte[] data = stream.toByteArray();
      frames.add(new FrameContext(command, data));
      handler.sendCommands(frames, callback);
   }
}
