/*
 * A dialog preference that holds one String in text and keeps it equal to the persisted value.
 * Each time the value is set, it compares whether dependents should be disabled before and after
 * the change, and calls notifyDependencyChange only when that answer flips. For a non-persistent
 * preference, the text is carried through the instance-state parcel in SavedState. On restore it
 * is written back the same way as the initial value.
 */
package com.jalvatec.yamahajettingpro.preferences3;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.AbsSavedState;

import androidx.preference.DialogPreference;

import androidx.core.content.res.TypedArrayUtils;

import com.jalvatec.yamahajettingpro.R;

public class EditTextPreference extends DialogPreference {

    /**
     * A null or empty text makes shouldDisableDependents() return true.
     */
    public String text;

    public EditTextPreference(Context context, AttributeSet attrs) {
        // TypedArrayUtils.getAttr uses the app's editTextPreferenceStyle if the theme defines it;
        // otherwise it falls back to the platform attribute.
        this(context, attrs, TypedArrayUtils.getAttr(context, R.attr.editTextPreferenceStyle, android.R.attr.editTextPreferenceStyle));
    }

    public EditTextPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, 0);
    }

    @Override
    public final boolean shouldDisableDependents() {
        // For example, "" or null disables dependents, while "5" defers to the superclass result.
        return TextUtils.isEmpty(text) || super.shouldDisableDependents();
    }

    @Override
    public final Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // The exact class must match. A state this class did not wrap, such as the plain super
        // state that a persistent preference returns, goes to the superclass unchanged.
        if (!state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState)state;
        super.onRestoreInstanceState(savedState.getSuperState());
        String text = savedState.text;
        // Reading the old disabled state before assigning text is what lets the comparison below
        // detect a change. For example, going from "" to "abc" flips true to false and notifies
        // dependents once.
        boolean wasDisabled = shouldDisableDependents();
        this.text = text;
        persistString(text);
        boolean isDisabled = shouldDisableDependents();
        if (isDisabled != wasDisabled)
            notifyDependencyChange(isDisabled);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Persistent preferences keep the text in storage, so only non-persistent ones add it to
        // the parcel.
        if (!isPersistent()) {
            SavedState savedState = new SavedState((AbsSavedState) superState);
            savedState.text = this.text;
            superState = savedState;
        }
        return superState;
    }

    @Override
    public final void onSetInitialValue(Object defaultValue) {
        // getPersistedString returns the stored string if there is one, otherwise the XML default
        // read by onGetDefaultValue. The result is persisted again, so storage and field agree.
        String text = getPersistedString((String) defaultValue);
        boolean wasDisabled = shouldDisableDependents();
        this.text = text;
        persistString(text);
        boolean isDisabled = shouldDisableDependents();
        if (isDisabled != wasDisabled)
            notifyDependencyChange(isDisabled);
    }

    /**
     * The parcel layout is the superclass state followed by one string. The Parcel constructor
     * must read fields in the same order as writeToParcel writes them.
     */
    public static class SavedState extends BaseSavedState {
        @SuppressWarnings({"unused", "deprecation"})
        public SavedState(Parcel source) {
            super(source);
            this.text = source.readString();
        }

        public SavedState(AbsSavedState source) {
            super(source);
        }
        @SuppressWarnings("WeakerAccess")
        public String text;

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.text);
        }

        /**
         * Android uses CREATOR to rebuild a SavedState from a Parcel when instance state is
         * restored.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Creator() {

            public SavedState createFromParcel(Parcel source) {
                return new EditTextPreference.SavedState(source);
            }

            public SavedState[] newArray(int size) {
                return new EditTextPreference.SavedState[size];
            }
        };

    }
}
