/*
 * Abstract mapper base; toString joins two Objects helper results around an '@'.
 */
package app.dispatch;

import z7.Objects;

public abstract class BaseMapper {
    public abstract Object map(Object input);

    @Override
    public String toString() {
        return Objects.getClassSimpleName(this) + '@' + Objects.getHexAddress(this);
    }

}
