/*
 * Base class for the key classes: it pairs the private-or-public flag handed to
 * AsymmetricKeyParameter with the parameter set the key belongs to.
 */
package bike;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

public class BikeKeyParameters
    extends AsymmetricKeyParameter
{
    public BikeParameters parameters;

    public BikeKeyParameters(boolean isPrivate, BikeParameters params)
    {
        super(isPrivate);

        this.parameters = params;
    }

    public BikeParameters getParameters()
    {
        return parameters;
    }
}
