package app.service;

import amap_EE.amap_AA_2;
import app.evrobex.EvroBexClient;
import app.galdera.service.BinderConnection;

/**
 * Singleton proxy whose client is a EvroBexClient built over a BinderConnection.
 */
public class ServiceProxyManager extends amap_AA_2<BinderConnection, EvroBexClient> {
    public static ServiceProxyManager instance;

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized ServiceProxyManager getInstance() {
        if (instance == null) {
            instance = new ServiceProxyManager();
        }
        return instance;
    }

    @Override
    public EvroBexClient buildServiceAPI(BinderConnection binderConnection) {
        // A new client is built on every call and is not cached here.
        return new EvroBexClient(binderConnection);
    }

    @Override
    public BinderConnection buildServiceConnector() {
        return new BinderConnection();
    }
}
