/*
 * Lets one single-method listener serve where RtaTargetListener is expected, folding both outcomes
 * into onRtaResult.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.garrilix.common.bean.RtaIsTargetBean;

/**
 * The RTA check's outcome: the bean, or null when the check failed.
 */
public interface RtaListener {
    void onRtaResult(@Nullable RtaIsTargetBean data);

    /** This listener as RtaTargetChecker's: a failed check arrives as a null result. */
    default RtaTargetListener toTargetListener() {
        return new RtaTargetListener() {
            @Override
            public void onSuccess(@Nullable RtaIsTargetBean result) {
                // A successful null bean also arrives as null, so the receiver cannot tell it from
                // a failure.
                onRtaResult(result);
            }

            @Override
            public void onError(String errMsg) {
                onRtaResult(null);
            }
        };
    }
}
