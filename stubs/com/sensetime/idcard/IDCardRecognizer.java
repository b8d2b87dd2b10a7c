// Stand-in for the SenseTime card SDK's com.sensetime.idcard.IDCardRecognizer: only its recognize modes.
package com.sensetime.idcard;

public class IDCardRecognizer {
    public enum Mode {
        FRONT, BACK, SMART
    }
}
