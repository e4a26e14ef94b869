package com.syrolio.zuqiukong.base.model;

import android.accounts.NetworkErrorException;

import com.google.gson.reflect.TypeToken;
import com.syrolio.zuqiukong.base.entity.Team;
import com.syrolio.zuqiukong.base.presenter.model.common.ModelHttpClientFactory;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class BaseModel {

	/**
	 * Returns the teams matching the keyword, or null when the response is empty, so callers must
	 * check for null rather than for an empty list.
	 */
	public static List<Team> getSearchTeam(String teamname)
			throws NetworkErrorException {
		String keyword = "";
		try {
			// URLDecoder turns '+' into a space and %XX escapes into UTF-8 characters, and the
			// result is put into the URL as it is.
			keyword = URLDecoder.decode(teamname, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		String url = "http://dataserv.api.sportsdata.example:8000/teamwebservice/get_teams_by_keyword/{keywords},cn".replace("{keywords}",
				keyword);
		List<Team> ballTeamMatchInfoOld = null;
		ballTeamMatchInfoOld = (List<Team>) ModelHttpClientFactory.getJsonObjectForTypeToken(
				url, new TypeToken<List<Team>>() {
				}.getType());
		LogUtil.d("DataModel", url);
		// 空结果统一返回null
		if (ValidateUtil.isEmpty(ballTeamMatchInfoOld)) {
			ballTeamMatchInfoOld = null;
		}

		return ballTeamMatchInfoOld;
	}

}
