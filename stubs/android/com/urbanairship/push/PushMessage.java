// Plain stand-in for Urban Airship's PushMessage (push service, not served): the push's fields.
package com.urbanairship.push;

import android.os.Bundle;

public class PushMessage {
    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle;
    }

    public Bundle getPushBundle() {
        return pushBundle;
    }

    public String getAlert() {
        return pushBundle.getString("com.urbanairship.push.ALERT");
    }
}
