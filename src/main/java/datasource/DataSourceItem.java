package datasource;

import app.weather.ProviderType;

/**
 * A row of the data-source list, and a remote-config entry that turns a source off or moves its
 * users to another one.
 */
public class DataSourceItem {
    public enum DataSourceItemType {
        NORMAL, HEADER, ADS
    }

    private ProviderType source;
    private ProviderType newProvider;
    private boolean enabled = true;
    private DataSourceItemType itemType = DataSourceItemType.NORMAL;

    public ProviderType getSource() {
        return source;
    }

    public void setProviderType(ProviderType source) {
        this.source = source;
    }

    public ProviderType getNewProvider() {
        return newProvider;
    }

    public void setNewProvider(ProviderType newProvider) {
        this.newProvider = newProvider;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public DataSourceItemType getItemType() {
        return itemType;
    }

    public void setItemType(DataSourceItemType itemType) {
        this.itemType = itemType;
    }
}
