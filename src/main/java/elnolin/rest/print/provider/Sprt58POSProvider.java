package elnolin.rest.print.provider;

/**
 * SPRT 58 mm thermal printer: the standard commands on a line of 384 dots.
 */
public class Sprt58POSProvider extends DefaultESCPOSProvider {

    public Sprt58POSProvider() {
        this.dotWidth = 384;
    }
}
