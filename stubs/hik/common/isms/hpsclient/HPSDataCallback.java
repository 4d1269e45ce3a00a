// Stand-in for the Hikvision HPS stream client (not served): the stream data callback. dataType 1 is
// the stream header, 2 and 18 stream data, 100 the end of the stream.
package hik.common.isms.hpsclient;

public interface HPSDataCallback {
    void onHPSStreamData(int sessionHandle, int dataType, byte[] data, int size);

    void onHPSException(int sessionHandle, int msgType, int errorCode);
}
