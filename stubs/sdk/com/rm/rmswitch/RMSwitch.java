/*
 * Stand-in for the RMSwitch library's switch widget (not on Maven Central). It is a plain Android
 * Switch, so a tap toggles it; every change of its checked state, by tap or by setChecked, is told to
 * all observers added with addSwitchObserver. Changes before an observer is added tell nobody.
 */
package com.rm.rmswitch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

import java.util.ArrayList;
import java.util.List;

public class RMSwitch extends Switch {
    private List<RMSwitchObserver> observers;

    public RMSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RMSwitch(Context context) {
        super(context);
    }

    public void addSwitchObserver(RMSwitchObserver observer) {
        if (observers == null) {
            observers = new ArrayList<>();
        }
        observers.add(observer);
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        // observers is still null while Switch's constructor sets the initial state
        if (changed && observers != null) {
            for (RMSwitchObserver observer : new ArrayList<>(observers)) {
                observer.onCheckStateChange(this, checked);
            }
        }
    }

    public interface RMSwitchObserver {
        void onCheckStateChange(RMSwitch rmSwitch, boolean checked);
    }
}
