// Stand-in for the Hikvision HPS stream client (not served): the voice talk data callback.
package hik.common.isms.hpsclient;

public interface HPSVoiceDataCallBack {
    void onHPSVoiceData(int sessionHandle, int dataType, byte[] data, int size);

    void onHPSVoiceException(int sessionHandle, int msgType, int errorCode);
}
