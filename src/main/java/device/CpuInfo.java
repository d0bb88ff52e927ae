/*
 * Returns the processor count that the Java runtime reports as available.
 */
package device;

public final class CpuInfo
{
    public static int getProcessorCount()
    {
        return Runtime.getRuntime().availableProcessors();
    }
}
