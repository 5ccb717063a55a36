package elnolin.rest.print.provider;

import java.io.Serializable;

import elnolin.rest.print.template.PrintBuilder;

/**
 * Puts the values a template reads into the builder's context.
 */
public interface IPrintDataProvider extends Serializable {

    void write(PrintBuilder pb);
}
