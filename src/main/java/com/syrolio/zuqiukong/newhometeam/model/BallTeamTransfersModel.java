/*
 * Static fetchers for a team's incoming and outgoing transfers. Each fills the team id into its
 * URL template and parses the JSON through ModelHttpClientFactory into an APIResponseBase wrapping
 * a BallTeamTransfer. Only the wrapped data is returned.
 */
package com.syrolio.zuqiukong.newhometeam.model;

import android.accounts.NetworkErrorException;

import com.google.gson.reflect.TypeToken;
import com.syrolio.zuqiukong.base.entity.BallTeamTransfer;
import com.syrolio.zuqiukong.base.presenter.model.common.APIResponseBase;
import com.syrolio.zuqiukong.base.presenter.model.common.ModelHttpClientFactory;

public class BallTeamTransfersModel {
    public final String LOG_TAG = BallTeamTransfersModel.class.getSimpleName();

    public static BallTeamTransfer getBallTeamTransferIn(String teamid) throws NetworkErrorException {

        // The placeholder is in the second literal, so replace fills it before concatenation;
        // teamid 5 gives .../soccer/team/transfer/in/5/?lang=cn.
        final String API = "http://dataserv.sp2.api.football-app.example:4000/service/data/" +
                "soccer/team/transfer/in/<teamid>/?lang=cn".replace("<teamid>",teamid);

        APIResponseBase<BallTeamTransfer> response = ModelHttpClientFactory.getJsonObjectForTypeToken(API, new TypeToken<com.syrolio.zuqiukong.base.presenter.model.common.APIResponseBase<BallTeamTransfer>>() {
        }.getType());
        return response.data;
    }

    public static BallTeamTransfer getBallTeamTransferOut(String teamid) throws NetworkErrorException {

        // Same template as the incoming call with out in place of in, split at a different point;
        // teamid 5 gives .../transfer/out/5/?lang=cn.
        final String API = "http://dataserv.sp2.api.football-app.example:4000/service/data/soccer/team/transfer/out/" +
                "<teamid>/?lang=cn".replace("<teamid>",teamid);

        APIResponseBase<BallTeamTransfer> response = ModelHttpClientFactory.getJsonObjectForTypeToken(API, new TypeToken<APIResponseBase<BallTeamTransfer>>() {
        }.getType());
        return response.data;
    }
}
