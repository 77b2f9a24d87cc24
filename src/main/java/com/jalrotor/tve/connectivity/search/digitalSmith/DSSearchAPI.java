/*
 * Runs content searches as RxJava Singles and shapes their results for paging. The public find
 * overloads build a request URL from a string-resource root, with the query as a path segment, the
 * session's region, an item offset and a fixed limit of 12. On subscription they fetch it through
 * BaseRequester, parse the JSON leniently with Gson, and convert it into a SearchResponse tagged
 * with its query, offset and voice flag. The paging overload feeds an earlier SearchResponse back
 * in and merges the next page into it. Private helpers build keyword and NLP search URLs from
 * bootstrap properties and session data, hashing identifiers with MD5.
 */
package com.jalrotor.tve.connectivity.search.digitalSmith;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.connectivity.search.CerebroSearchResults;
import com.jalrotor.tve.connectivity.search.ResultConverter;
import com.jalrotor.tve.connectivity.search.SearchResponse;
import com.jalrotor.tve.global.session.Activation;
import com.jalrotor.tve.global.session.Session;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

public class DSSearchAPI {

	private static final String TAG = "com.jalrotor.tve.connectivity.search.digitalSmith.DSSearchAPI";

	/**
	 * Fetches the next page for the given search and appends its results to it.
	 */
	public static Single<SearchResponse> find(final SearchResponse lastSearch) {
		// The offset is read once so that the same value is both sent to the server and written
		// back onto lastSearch after the page arrives.
		final int itemIndex = lastSearch.getNextItemIndex();
		// The voice flag and query come from the earlier search, so a follow-up page keeps the
		// same search mode.
		return find(lastSearch.getQuery(), itemIndex, lastSearch.isVoice())
				.map(new Function<SearchResponse, SearchResponse>() {
					@Override
					public SearchResponse apply(SearchResponse nextSearch) throws Exception {
						// This runs only when the request succeeds, so a failed page leaves
						// lastSearch's index and results unchanged. The earlier object is changed
						// in place and returned, so subscribers see one response whose results
						// build up page by page.
						lastSearch.setItemIndex(itemIndex);
						lastSearch.addResults(nextSearch.getResults());
						return lastSearch;
					}
				});
	}
	
	public static Single<SearchResponse> find(String q, boolean isVoice) {
		// A fresh search always starts at item offset 0.
		return find(q, 0, isVoice);
	}

	public static Single<SearchResponse> find(final String query, final int itemIndex,
											  final boolean isVoice) {
		// fromCallable defers the request until subscription, so each subscription makes a new
		// network call. Any exception thrown inside call(), such as a request or parse failure,
		// reaches the subscriber as an error.
		return Single.fromCallable(new Callable<SearchResponse>() {
			@Override
			public SearchResponse call() throws Exception {
				BaseRequester requester = new BaseRequester();
				// HttpUrl percent-encodes the query as a single path segment, so spaces or slashes
				// in it do not add segments. The offset counts items rather than pages, and the
				// limit of 12 sets the page size.
				HttpUrl url = HttpUrl.parse(FiosTVApplication.getInstance().getResources().getString(R.string.url_cerebro_root_v1)).newBuilder()
						.addPathSegment("search")
						.addPathSegment(query)
						.addQueryParameter("regionId", Session.getAccount().getActivation().getRegionId())
						.addQueryParameter("offset", String.valueOf(itemIndex))
						.addQueryParameter("limit", "12")
						.build();
				String json = requester.get(url);
				// Lenient mode lets Gson accept JSON that strict parsing would reject.
				Gson gson = new GsonBuilder().setLenient().create();
				CerebroSearchResults results = gson.fromJson(json, CerebroSearchResults.class);
				SearchResponse searchResponse = ResultConverter.convert(results);
				// Storing the offset, query and voice flag on the response is what lets
				// find(SearchResponse) request the next page later.
				searchResponse.setItemIndex(itemIndex);
				searchResponse.setQuery(query);
				searchResponse.setVoice(isVoice);
				return searchResponse;
			}
		});
	}

	private static String getSearchBaseURL() {
		String vardaSearchURL = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "SEARCH_BASE_URL");

		String correctedURL = vardaSearchURL;
		if (correctedURL.endsWith("/")) {
			correctedURL = correctedURL.substring(0, correctedURL.length() - 1);//Remove the unnecessary '/' to avoid duplicates when using addPathSegment
		}
		correctedURL = correctedURL + FiosTVApplication.getAppContext().getString(R.string.search_suffix_search); //Correcting the base URL

		return correctedURL;
	}


	private static String getNLPSearchBaseURL() {
		String nlpSearchURL = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "NLP_SEARCH_BASE_URL");

		// A null or empty property falls back to a fixed default URL, which is returned without
		// trimming.
		if (StringUtils.isEmpty(nlpSearchURL)) {
			return "http://roviapi.veveo.net/video/voice";
		}

		String correctedURL = nlpSearchURL;
		if (correctedURL.endsWith("/")) {
			correctedURL = correctedURL.substring(0, correctedURL.length() - 1);//Remove the unnecessary '/' to avoid duplicates when using addPathSegment
		}
		return correctedURL;
	}


	private static HttpUrl getKeywordHttpUrl(String keyword, int offset) {

		HttpUrl.Builder urlBuilder = HttpUrl.parse(getSearchBaseURL()).newBuilder();

		Activation activation = Session.getActivation();
		// The user and account identifiers are sent as MD5 hex digests rather than raw values.
		String userIdMD5 = md5(activation.getUserId());
		String accountMD5 = md5(Session.getAccount().getUsi());
		FiOSEnvironment fiosEnvironment = FiosTVApplication.getAppInstance().getFiosEnvironment();
		String deviceType = activation.getDeviceType();
		String deviceId = activation.getDeviceId();

		String epgRegionId = activation.getEpgRegion();
		activation.getZipCode();
		activation.getSubscribedChannels();
		BooleanUtils.toStringTrueFalse(activation.isDeviceInHome());

		fiosEnvironment.getMediaroomId();
		fiosEnvironment.getHydraRegionIDVal();

		urlBuilder.addQueryParameter("context", "99");
		// PI carries the raw item offset and PS the page size, matching the limit of 12 used in
		// find.
		urlBuilder.addQueryParameter("PI", String.valueOf(offset));
		urlBuilder.addQueryParameter("PS", "12");
		urlBuilder.addQueryParameter("regionId", epgRegionId);
		urlBuilder.addQueryParameter("q", keyword);
		urlBuilder.addQueryParameter("userId", userIdMD5);
		urlBuilder.addQueryParameter("profileId", accountMD5);
		urlBuilder.addQueryParameter("deviceId", deviceId);
		urlBuilder.addQueryParameter("deviceType", deviceType);
		// The current time makes each built URL distinct, even for a repeated keyword and offset.
		urlBuilder.addQueryParameter("timestamp", String.valueOf(System.currentTimeMillis()));
		// These parameters are static.
		urlBuilder.addQueryParameter("country", "USA");
		urlBuilder.addQueryParameter("segment", "mobile");
		urlBuilder.addQueryParameter("product", "Mobile");
		urlBuilder.addQueryParameter("postalCode", "unknown");
		urlBuilder.addQueryParameter("queryId", "unknown");
		urlBuilder.addQueryParameter("itemId", "unknown");
		urlBuilder.addQueryParameter("type", "json");
		urlBuilder.addQueryParameter("vmsMode","1");

		return urlBuilder.build();

	}

	private static HttpUrl getNLPHttpUrl(String query) {
		Activation activation = Session.getActivation();
		String epgRegionId = Session.getActivation().getEpgRegion();
		String account = Session.getAccount().getUsi();

		HttpUrl.Builder urlBuilder = HttpUrl.parse(getNLPSearchBaseURL()).newBuilder();

		// The same customer id is sent under both the custid and XUA parameters.
		String custId = "exampleco";

		urlBuilder.addQueryParameter("custid", custId);
		urlBuilder.addQueryParameter("XUA", custId);
		urlBuilder.addQueryParameter("ECT", "5");
		urlBuilder.addQueryParameter("scheduleRegionId", epgRegionId);
		urlBuilder.addQueryParameter("scheduleVho", "mobile");
		urlBuilder.addQueryParameter("HID", "12321");
		urlBuilder.addQueryParameter("XUN", "123456");
		urlBuilder.addQueryParameter("PN", "4");
		urlBuilder.addQueryParameter("W", query);

		return urlBuilder.build();

	}

	/**
	 * Returns the lowercase hex MD5 digest of the given text, or the text itself if MD5 is unavailable.
	 */
	private static String md5(String text) {
		try {
			// getBytes() uses the platform default charset, so non-ASCII input hashes according to
			// that encoding.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				// OR-ing with 0x100 forces a three-digit hex string and substring(1, 3) keeps the
				// last two digits, so leading zeros survive: byte 0x0a becomes 0x10a, "10a", then
				// "0a".
				buffer.append(Integer.toHexString(digest[i] & 0xff | 0x100).substring(1, 3));
			}
			return buffer.toString();
		} catch (NoSuchAlgorithmException e) {
			MsvLog.e(TAG, e);
			return text;
		}
	}

}
