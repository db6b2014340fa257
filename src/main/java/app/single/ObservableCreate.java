package app.single;

import io.reactivex.rxjava3.core.SingleOnSubscribe;

import reactive.CallableSingle;

/** The tariff screens' name for reactive.CallableSingle, RxJava 3's Single.create(source). */
public class ObservableCreate extends CallableSingle {

    public ObservableCreate(int kind, SingleOnSubscribe<Object> source) {
        super(kind, source);
    }
}
