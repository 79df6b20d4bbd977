/*
 * Wraps two java.util.logging loggers, mapping debug to FINE and error to SEVERE. The development
 * logger's name is a child of the default one, so by that library's hierarchy its records also
 * reach the parent's handlers. Under the library's default INFO level, FINE records are not shown.
 */
package jp.obnotia.sscore.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

///
/// <h3>Logger for SSCore.</h3>
///
/// {@link #DEFAULT} tells what happened; {@link #DEVELOPMENT} carries the details (keys, items, URLs).
///
public final class SSCoreLogger
{
    public static final SSCoreLogger DEFAULT = new SSCoreLogger("jp.obnotia.sscore");
    public static final SSCoreLogger DEVELOPMENT = new SSCoreLogger("jp.obnotia.sscore.development");

    private final Logger logger;

    private SSCoreLogger(final String name)
    {
        this.logger = Logger.getLogger(name);
    }

    public void debug(final String message)
    {
        this.logger.fine(message);
    }

    public void error(final String message)
    {
        this.logger.severe(message);
    }

    public void error(final String message, final Throwable error)
    {
        this.logger.log(Level.SEVERE, message, error);
    }
}
