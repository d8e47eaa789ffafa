// Stand-in for the AirBop push service's Application base class. This app uses no push
// messages, so the stand-in is a plain Application with no members.
package com.mivorio.dev672710.app676513;

import android.app.Application;

public class AirBopApplication extends Application {
}
