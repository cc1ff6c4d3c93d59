// Stand-in for github.nisrulz:qreader (not served by any reachable registry): hears the text of each QR
// code that a started QREader reads.
package github.nisrulz.qreader;

public interface QRDataListener {

    void onDetected(String data);
}
