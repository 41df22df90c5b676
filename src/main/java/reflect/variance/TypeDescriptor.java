/*
 * Describes a type parameter: its upper bounds, its reified flag and its variance.
 */
package reflect.variance;

import java.util.List;

public interface TypeDescriptor
{
    public List getUpperBounds();

    public boolean isReified();

    public Variance getVariance();
}
