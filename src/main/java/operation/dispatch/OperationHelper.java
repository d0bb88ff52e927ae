/*
 * Asks the dispatcher for installable-app information about one package and always returns a
 * CloneResult, substituting an empty one when no response or no data comes back.
 */
package operation.dispatch;

import android.content.Context;

import app.install.result.CloneResult;
import com.hihonor.brisarex.ability.base.ResponseData;
import com.hihonor.brisarex.clone.ApiRequest;

public class OperationHelper {

    public static CloneResult runOperation(Context context, String packageName) {
        // 15 selects the installable-app-info operation
        ApiRequest request = new ApiRequest(context, 15, packageName);
        ResponseData response = OperationDispatcher.getInstance().dispatch(context, request);
        // A null response covers the dispatcher's early exits, such as the market app being
        // absent.
        if (response != null && response.data != null) {
            return (CloneResult) response.data;
        } else {
            return new CloneResult();
        }
    }
}
