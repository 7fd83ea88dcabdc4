// Stand-in for the MobVista ad SDK (com.mobvista.msdk.out.Frame): a frame of ads, never served here.
package com.mobvista.msdk.out;

public class Frame {
}
