/*
 * Captures the first state change away from binding that a listener reports and turns it into at
 * most one stats packet. a() registers this object with the listener and stores a_4.h() in c_3.
 * The callback records the new state and its reason once, and c() later builds the packet from
 * them. c() reads c_3, so a() must run before it.
 */
package com.xiaomi.stats;

import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.ak;

public class a implements ak.b.a {
    private ak.c d_3;
    private ak.b b;
    private int e;
    private XMPushService a_4;
    /**
     * Set by the first transition out of binding, so later callbacks cannot overwrite the recorded
     * state and reason.
     */
    private boolean f_2 = false;
    private com.xiaomi.smack.a c_3;

    a(XMPushService service, ak.b listener) {
        this.a_4 = service;
        this.d_3 = ak.c.binding;
        this.b = listener;
    }

    private void b() {
        this.b.b(this);
    }

    // Reports the recorded bind result, unless no state change was captured.
    final void c() {
        b();
        // A recorded reason of 11 produces no packet, and so does a run where no transition was
        // captured.
        if (this.f_2 && this.e != 11) {
            com.xiaomi.push.thrift.b packet = f.a().f();
            switch (this.d_3) {
                case unbind:
                    if (this.e == 17) {
                        packet.b_3 = com.xiaomi.push.thrift.a.BIND_TCP_READ_TIMEOUT.a();
                        break;
                    }
                    if (this.e == 21) {
                        packet.b_3 = com.xiaomi.push.thrift.a.BIND_TIMEOUT.a();
                        break;
                    }
                    try {
                        d.a reasonInfo = d.c(f.b().a());
                        packet.b_3 = reasonInfo.a.a();
                        packet.c(reasonInfo.b);
                        break;
                    } catch (NullPointerException e) {
                        packet = null;
                        break;
                    }
                case binded:
                    packet.b_3 = com.xiaomi.push.thrift.a.BIND_SUCCESS.a();
                    break;
            }
            if (packet != null) {
                packet.b(this.c_3.d());
                packet.d(this.b.b_3);
                packet.c = 1;
                try {
                    // A non-numeric h is ignored, and the packet is still sent without this field.
                    packet.a((byte) Integer.parseInt(this.b.h));
                } catch (NumberFormatException e2) {
                }
                f.a().a(packet);
            }
        }
    }

    void a(){
        this.b.a(this);
        this.c_3 = a_4.h();
    }

    @Override
    public void a(ak.c oldState, ak.c newState, int reason) {
        if (!this.f_2 && oldState == ak.c.binding) {
            this.d_3 = newState;
            this.e = reason;
            this.f_2 = true;
        }
        a_4.a(new b(this, 4));
    }
}
