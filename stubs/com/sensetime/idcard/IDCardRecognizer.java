// Stand-in for the SenseTime card SDK's com.sensetime.idcard.IDCardRecognizer: the recognize mode its caller puts.
package com.sensetime.idcard;

public class IDCardRecognizer {
    public enum Mode {
        FRONT
    }
}
