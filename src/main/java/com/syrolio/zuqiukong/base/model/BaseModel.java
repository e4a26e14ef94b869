package com.syrolio.zuqiukong.base.model;

import android.accounts.NetworkErrorException;

import com.google.gson.reflect.TypeToken;
import com.syrolio.zuqiukong.base.entity.Team;
import com.syrolio.zuqiukong.base.presenter.model.common.ModelHttpClientFactory;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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
			// URLEncoder turns the keyword into UTF-8 %XX escapes, and spaces are written as %20
			// so the result can be put into the URL path as it is.
			keyword = URLEncoder.encode(teamname, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		String url = "http://dataserv.api.sportsdata.example:8000/teamwebservice/get_teams_by_keyword/{keywords},cn".replace("{keywords}",
				keyword);
		List<Team> ballTeamMatchInfoOld = null;
		ballTeamMatchInfoOld = ModelHttpClientFactory.getJsonObjectForTypeToken(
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
