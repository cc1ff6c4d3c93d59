// Stand-in for com.andrognito.patternlockview:patternlockview (not served by any reachable registry):
// the listener of the pattern-lock view, as the lock screens use it.
package com.andrognito.patternlockview.listener;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public interface PatternLockViewListener {

    void onStarted();

    void onProgress(List<PatternLockView.Dot> progressPattern);

    void onComplete(List<PatternLockView.Dot> pattern);

    void onCleared();
}
