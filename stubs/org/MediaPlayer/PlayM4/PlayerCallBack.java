// Stand-in for the Hikvision PlayM4 player SDK (native, not served): its callbacks.
package org.MediaPlayer.PlayM4;

public class PlayerCallBack {
    public interface PlayerDisplayCB {
        void onDisplay(int nPort, byte[] data, int nDataLen, int nWidth, int nHeight, int nFrameTime,
                       int nDataType, int reserved);
    }

    public interface PlayerPreRecordCB {
        void onPreRecord(int nPort, byte[] data, int dataLen);
    }
}
