/*
 * Car UI entry that builds the corner overlays through SolreBexManager on start, reports code 2,
 * and releases that singleton on destroy.
 */
package app.solrebex;

import com.hihonor.auto.carlifeplus.carui.CarUi;
import com.hihonor.auto.GaldeRaManager;

/**
 * 车机圆角ui
 *
 */
public class SolreBexUi extends CarUi {

    @Override
    public void start() {
        SolreBexManager.getInstance().init();
        GaldeRaManager.getInstance().reportErrorCode(2);
    }

    @Override
    public void destroy() {
        SolreBexManager.destroyInstance();
    }
}
