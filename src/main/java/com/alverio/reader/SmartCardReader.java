/*
 * Wraps the NFC adapter as a lazily created singleton that reads ISO-DEP cards. The constructor
 * loads the adapter and dispatch filters from ContextHolder's context. An activity then calls
 * enableForeground while it is resumed so tag intents come back to it, passes each discovered Tag
 * to connectTag, and exchanges command bytes through transceive, which needs that open connection.
 * transceiveFailed and isoDep together drive isCardPresent, and disableForeground undoes the
 * dispatch registration.
 */
package com.alverio.reader;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;

import com.android.common.support.common.ContextHolder;
import com.android.common.support.common.LogUtil;
import com.android.common.support.common.util.HexUtil;

import java.io.IOException;

public class SmartCardReader {
    private static SmartCardReader instance;

    private NfcAdapter adapter;

    private Tag tag;

    private IsoDep isoDep;

    private PendingIntent pendingIntent;

    private IntentFilter[] techFilters;

    private String[][] techLists;

    /**
     * Set when a transceive throws and cleared by the next connectTag; while it is set,
     * isCardPresent reports false even if the connection is still open.
     */
    private boolean transceiveFailed = false;

    private SmartCardReader() {
        init(ContextHolder.getContext());
    }

    public static SmartCardReader getInstance() {
        if (instance == null)
            instance = new SmartCardReader();
        return instance;
    }

    public void enableForeground(Activity ac) {
        if (adapter != null) {
            // The intent reopens the same activity class with SINGLE_TOP, so a running top
            // instance receives the tag through onNewIntent instead of being recreated.
            pendingIntent = PendingIntent.getActivity(ac, 0,
                    new Intent(ac, ac.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
            adapter.enableForegroundDispatch(ac, pendingIntent, techFilters, techLists);
        }
    }

    public void init(Context context) {
        adapter = NfcAdapter.getDefaultAdapter(context);
        IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);

        try {
            ndef.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
        }
        techFilters = new IntentFilter[]{
                ndef,
        };

        // Each inner array is one tech combination, and a tag matches an entry when it supports
        // every technology listed in it, so the NfcA-only entry also matches any tag the NfcA plus
        // IsoDep entry would.
        techLists = new String[][]{
                new String[]{NfcA.class.getName(), IsoDep.class.getName()},
                new String[]{NfcA.class.getName()},
                new String[]{NfcB.class.getName()},
                new String[]{NfcF.class.getName()},
                new String[]{Ndef.class.getName()},
                new String[]{MifareClassic.class.getName()}
        };
    }

    public void connectTag(Tag tag) throws IOException {
        transceiveFailed = false;
        this.tag = tag;
        // IsoDep.get returns null for tags without ISO-DEP support, such as a MIFARE Classic card
        // let through by the tech list, and those are rejected here.
        isoDep = IsoDep.get(tag);
        if (isoDep == null)
            throw new IOException("刷卡错误！");

        // 已连接时先断开再重新连接
        if (isoDep.isConnected() == false) {
            try {
                isoDep.connect();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        } else {
            try {
                if (isoDep != null) {
                    isoDep.close();
                    isoDep.connect();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    public byte[] transceive(byte[] data) throws IOException {
        byte[] result = null;
        if (isoDep != null && isoDep.isConnected()) {
            try {
                result = isoDep.transceive(data);
            } catch (IOException e) {
                e.printStackTrace();
                transceiveFailed = true;
                throw e;
            }
            LogUtil.d("SmartCardReader", "response " + HexUtil.toHexString(result));
        } else
            throw new IOException("未检测到银行卡！");
        return result;
    }

    public void release() {
    }

    public byte[] getAtr() {
        return null;
    }

    public boolean isCardPresent() {
        if (transceiveFailed || isoDep == null)
            return false;
        else if (isoDep.isConnected())
            return true;
        else {
            // Dropping a disconnected handle sends later calls down the isoDep == null path, so
            // transceive throws until connectTag runs again.
            isoDep = null;
            return false;
        }
    }

    public void disableForeground(Activity ac) {
        try {
            if (adapter != null)
                adapter.disableForegroundDispatch(ac);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void reset() {
        if (isoDep != null) {
        }
    }
}
