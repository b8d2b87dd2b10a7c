/*
 * Holds one message made of a header part and a body part: a type code, a second header integer, a
 * timestamp, an optional key string, a content object and a body options object. One constructor
 * takes these values directly for sending. The other parses raw bytes with z.a and unpacks the
 * header and body, and a() rebuilds a message object from the fields. The type code in a drives
 * both directions: it picks which body getter fills e when parsing and which body setter receives
 * e when building. The static table z_2 supplies the labels used by toString and by the notices
 * for unknown types.
 */
package cn.jpush.b.a.b;

import cn.jpush.a.a.aa;
import cn.jpush.a.a.ab;
import cn.jpush.a.a.ac;
import cn.jpush.a.a.ad;
import cn.jpush.a.a.ae;
import cn.jpush.a.a.af;
import cn.jpush.a.a.ai;
import cn.jpush.a.a.ak;
import cn.jpush.a.a.am;
import cn.jpush.a.a.aq;
import cn.jpush.a.a.as;
import cn.jpush.a.a.au;
import cn.jpush.a.a.aw;
import cn.jpush.a.a.ay;
import cn.jpush.a.a.ba;
import cn.jpush.a.a.bc;
import cn.jpush.a.a.be;
import cn.jpush.a.a.bi;
import cn.jpush.a.a.bl;
import cn.jpush.a.a.bn;
import cn.jpush.a.a.bp;
import cn.jpush.a.a.z;

public final class p {

    // !! 请勿修改这行下面的任何一行代码。
    static private final String[] z_2;

    static {
        // Runs once at class load; each entry is transformed in place and interned into z_2.
        // Indices 0 to 9 are all read below, so the table must keep at least ten entries.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        String[] labels = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] c = encoded[i].toCharArray();
            int t = 0;
            // Each character is XOR-ed with a key chosen by its position modulo 5.
            do {
                int key;
                switch (t % 5) {
                    case 0:
                        key = 73;
                        break;
                    case 1:
                        key = 54;
                        break;
                    case 2:
                        key = 1;
                        break;
                    case 3:
                        key = 76;
                        break;
                    default:
                        key = 40;
                        break;
                }
                c[t] = (char) (key ^ c[t]);
                t++;
            } while (t < c.length);
            labels[i] = new String(c).intern();
        }
        z_2 = labels;
    }

    // !! 请勿修改这行上面的任何一行代码。

    int a;
    int b_3;
    long c_3;
    String d;
    /**
     * g starts at -1, which toString treats as absent; while g is below zero, neither g nor h is
     * printed.
     */
    int g = -1;
    String h;
    Object e;

    /**
     * Copied from the parsed body and written back by a() only when non-null.
     */
    af f;

    /**
     * Builds a message for sending, with b_3 starting at 1. value must be an instance of the class
     * that a() casts to for this type code.
     */
    public p(int type, int version, long timestamp, String key, Object value) {
        this.a = type;
        this.b_3 = 1;

        this.c_3 = timestamp;
        this.d = key;
        this.e = value;
    }

    /**
     * A parse failure comes out as the declared exception from z.a. The key is copied only when
     * the header supplies one; otherwise d stays null, which a() treats as having no key.
     */
    public p(byte[] data) throws com.google.protobuf.jpush.j {

        z message = z.a(data);

        ad packetHeader = message.d();
        ab packetBody = message.f();

        this.a = packetHeader.d();
        this.b_3 = packetHeader.f();
        this.c_3 = packetHeader.h();

        if(packetHeader.j()!= null){
            this.d = packetHeader.j().b();
        }

        this.f = packetBody.N();
        // Each handled type code maps to one body getter. Codes without a case, such as 17 or 20,
        // reach default, which prints a notice and leaves e null, so a() later rebuilds such a
        // message without content.
        switch (this.a) {
            case 1:
                this.e = packetBody.d();
                break;

            case 2:
                this.e = packetBody.f();
                break;

            case 3:
                this.e = packetBody.h();
                break;

            case 4:
                this.e = packetBody.j();
                break;

            case 5:
                this.e = packetBody.l();
                break;

            case 6:
                this.e = packetBody.n();
                break;

            case 7:
                this.e = packetBody.p();
                break;

            case 8:
                this.e = packetBody.r();
                break;

            case 9:
                this.e = packetBody.t();
                break;

            case 10:
                this.e = packetBody.v();
                break;

            case 11:
                this.e = packetBody.x();
                break;

            case 12:
                this.e = packetBody.z();
                break;

            case 13:
                this.e = packetBody.B();
                break;

            case 14:
                this.e = packetBody.D();
                break;

            case 15:
                this.e = packetBody.F();
                break;

            case 16:
                this.e = packetBody.H();
                break;

            case 18:
                this.e = packetBody.J();
                break;

            case 19:
                this.e = packetBody.L();
                break;

            case 23:
                this.e = packetBody.P();
                break;

            case 31:
                this.e = packetBody.R();
                break;

            case 32:
                this.e = packetBody.T();
                break;

            case 33:
                this.e = packetBody.V();
                break;

            case 34:
                this.e = packetBody.X();
                break;

            case 35:
                this.e = packetBody.Z();
                break;

            case 36:
                this.e = packetBody.ab();
                break;

            default:
                String tmp = z_2[8] + this.a;
                System.out.println(z_2[9] + tmp);
                this.e = null;
        }

    }

    /**
     * Mirrors the byte constructor in reverse: it builds the header, then the body, then the whole
     * message.
     */
    public final z a() {

        ae numbersBuilder = ad.p()
                .a(a)
                .b(b_3)
                .a(c_3);

        // A key that is null, empty or only whitespace is left out of the header; for example "  "
        // trims to empty and is skipped.
        if(d != null && !"".equalsIgnoreCase(d.trim())){
            numbersBuilder.a(com.google.protobuf.jpush.c.a(d));
        }

        aa protoPacketBuilder = z.h()
                .a(numbersBuilder.a());

        int msgType = a;
        Object content = e;
        af options = this.f;

        ac messageBodyBuilder = ab.ad();

        // Options are set before content, and only when present.
        if(options != null){
            messageBodyBuilder.a(options);
        }

        // A null e yields a body holding at most the options. Each cast below requires e to be of
        // that case's class, or a ClassCastException escapes.
        if(content != null){
            switch (msgType) {
                case 1:
                    messageBodyBuilder.a((bl) content);
                    break;

                case 2:
                    messageBodyBuilder.a((bn) content);
                    break;

                case 3:
                    messageBodyBuilder.a((bi) content);
                    break;

                case 4:
                    messageBodyBuilder.a((be) content);
                    break;

                case 5:
                    messageBodyBuilder.a((cn.jpush.a.a.d) content);
                    break;

                case 6:
                    messageBodyBuilder.a((cn.jpush.a.a.h) content);
                    break;

                case 7:
                    messageBodyBuilder.a((cn.jpush.a.a.j) content);
                    break;

                case 8:
                    messageBodyBuilder.a((cn.jpush.a.a.o) content);
                    break;

                case 9:
                    messageBodyBuilder.a((cn.jpush.a.a.s) content);
                    break;

                case 10:
                    messageBodyBuilder.a((cn.jpush.a.a.m_2) content);
                    break;

                case 11:
                    messageBodyBuilder.a((cn.jpush.a.a.q) content);
                    break;

                case 12:
                    messageBodyBuilder.a((cn.jpush.a.a.u) content);
                    break;

                case 13:
                    messageBodyBuilder.a((ba) content);
                    break;

                case 14:
                    messageBodyBuilder.a((aq) content);
                    break;

                case 15:
                    messageBodyBuilder.a((bc) content);
                    break;

                case 16:
                    messageBodyBuilder.a((ay) content);
                    break;

                case 18:
                    messageBodyBuilder.a((cn.jpush.a.a.b) content);
                    break;

                case 19:
                    messageBodyBuilder.a((cn.jpush.a.a.f) content);
                    break;

                case 23:
                    messageBodyBuilder.a((bp) content);
                    break;

                case 31:
                    messageBodyBuilder.a((am) content);
                    break;

                case 32:
                    messageBodyBuilder.a((aw) content);
                    break;

                case 33:
                    messageBodyBuilder.a((ak) content);
                    break;

                case 34:
                    messageBodyBuilder.a((au) content);
                    break;

                case 35:
                    messageBodyBuilder.a((ai) content);
                    break;

                case 36:
                    messageBodyBuilder.a((as) content);
                    break;

                // An unknown type with non-null content is reported through the logging call, and
                // the body is built without content.
                default:
                    cn.jpush.b.a.c.b.a(z_2[0] + msgType);
            }
        }

        return protoPacketBuilder
                .a(messageBodyBuilder.a())
                .a();
    }

    /**
     * Returns the type code that selects the content's class in both directions.
     */
    public final int b() {
        return a;
    }

    @Override
    public final String toString() {
        // Joins type, b_3, timestamp and key in that order; g and h are added only when g is
        // non-negative, and content comes last only when non-null. A null d prints as the text
        // null.
        return z_2[1] + a +
                z_2[2] + b_3 +
                z_2[4] + c_3 +
                z_2[7] + d +
                (g>=0 ? z_2[6]+g : "") +
                (g>=0 && h!=null ? z_2[5]+h : "") +
                (e == null ? "" : z_2[3] + e.toString())
                ;
    }
}
