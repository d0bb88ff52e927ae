/*
 * Lazily keeps one shared manager whose base class gets two factories: one creates a
 * BinderConnection connector, and the other wraps that connector in an EvroBexClient API object.
 */
package app.service;

import manager.AbsAMapServiceManager;
import app.evrobex.EvroBexClient;
import app.galdera.service.BinderConnection;

/**
 * Singleton proxy whose client is a EvroBexClient built over a BinderConnection.
 */
public class ServiceProxyManager extends AbsAMapServiceManager<BinderConnection, EvroBexClient> {
    public static ServiceProxyManager instance;

    /**
     * Synchronized so that concurrent first calls cannot create two instances. Later calls return
     * the same object.
     */
    public static synchronized ServiceProxyManager getInstance() {
        if (instance == null) {
            instance = new ServiceProxyManager();
        }
        return instance;
    }

    @Override
    public EvroBexClient buildServiceAPI(BinderConnection binderConnection) {
        return new EvroBexClient(binderConnection);
    }

    @Override
    public BinderConnection buildServiceConnector() {
        return new BinderConnection();
    }
}
