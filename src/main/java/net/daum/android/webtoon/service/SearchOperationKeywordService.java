/*
 * Keeps an in-memory list of search operation keywords, backed by an api.json file in a directory
 * under the resources directory. On injection it seeds that directory from bundled assets when the
 * directory or the file is missing, and loads the list from the file. If that load fails it
 * fetches from the server instead, and in either case it then starts a refresh. The refresh
 * downloads the list and each keyword's on and off images into a sibling "_new" directory, points
 * the image urls at local files, writes api.json, swaps the directories through an "_old" one and
 * reloads the list. A shared flag makes the asset copy and the refresh skip their work while
 * either one is running.
 */
package net.daum.android.webtoon.service;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.model.JsonStringFinder;
import net.daum.android.webtoon.model.ModelList;
import net.daum.android.webtoon.model.SearchOperationKeyword;
import net.daum.android.webtoon.util.StorageUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 전체 검색 운영 키워드 조회 기능을 제공하고 검색 결과를 캐시하는 Service 클래스이다.
 * 
 */
@Deprecated
@EBean(scope = EBean.Scope.Singleton)
public class SearchOperationKeywordService {
	private static final Logger logger = LoggerFactory.getLogger(SearchOperationKeywordService.class);

	@RootContext
	protected Context context;

	@Bean
	protected StorageUtils storageUtils;

	/**
	 * Set while an asset copy or a refresh runs; each of those methods does nothing when it reads
	 * true, and clears the flag in a finally block so a failure never leaves it set.
	 */
	private AtomicBoolean copyingOrSavingNow = new AtomicBoolean(false);
	/**
	 * The live directory and its api.json, set in afterInjectCalled and read by every other
	 * method, so afterInjectCalled must run before anything else.
	 */
	private File findAllTargetDirectory;
	private File findAllTargetJsonFile;

	@AfterInject
	protected void afterInjectCalled() {
		this.findAllTargetDirectory = new File(this.storageUtils.resourcesDirectory, SearchOperationKeywordService.FIND_ALL_TARGET_DIRECTORY_PATH);
		this.findAllTargetJsonFile = new File(this.findAllTargetDirectory, SearchOperationKeywordService.FIND_ALL_JSON_FILE_NAME);

		try {
			// Seeds only when either path is missing; an api.json that exists but cannot be parsed
			// is not replaced here, it just makes the load below throw.
			if (!this.findAllTargetDirectory.exists() || !this.findAllTargetJsonFile.exists())
				this.copyResourcesFromAssetsToCacheDirectory();

			this.cachedFindAllModelList = this.findAllFromCacheDirectory();
		} catch (WebtoonException we) {
			SearchOperationKeywordService.logger.debug("캐쉬에서 전체 검색 운영 키워드를 조회하던 중 예외가 발생했습니다.", we);
		} finally {
			// Reached both when the load threw and when it returned null; if the server fetch also
			// fails the field stays null and findAll retries the disk later.
			if (this.cachedFindAllModelList == null) {
				try {
					this.cachedFindAllModelList = SearchOperationKeyword.findAll();
				} catch (WebtoonException ignore) {
					SearchOperationKeywordService.logger.debug("서버로부터 전체 검색 운영 키워드를 조회하던 중 예외가 발생했습니다.", ignore);
				}
			}

			// Runs even when the list was just filled; through the generated subclass this is
			// queued on a background thread, so injection does not wait for downloads.
			this.saveResourcesFromUrlToCacheDirectory();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	@Override
	@SuppressWarnings("deprecation")
	protected void finalize() throws Throwable {
		this.copyingOrSavingNow = null;

		this.cachedFindAllModelList = null;
		this.findAllTargetJsonFile = null;
		this.findAllTargetDirectory = null;
		this.storageUtils = null;
		this.context = null;

		super.finalize();
	}

	/**
	 * 로컬 애셋에 있는 전체 검색 운영 키워드를 캐쉬 디렉토리로 복사한다.
	 * 
	 * @throws WebtoonException
	 */
	private void copyResourcesFromAssetsToCacheDirectory() throws WebtoonException {
		SearchOperationKeywordService.logger.debug("copyResourcesFromAssetsToCacheDirectory를 시작합니다.");

		// When the flag is already set, no copy happens and no exception is thrown, so the load in
		// afterInjectCalled proceeds against whatever is on disk.
		if (this.copyingOrSavingNow.get())
			SearchOperationKeywordService.logger.debug("현재 복사 혹은 저장 중입니다. copyingOrSavingNow : {}", this.copyingOrSavingNow);
		else {
			this.copyingOrSavingNow.set(true);

			try {
				AssetManager assetManager = this.context.getAssets();
				// Names come back relative to the asset folder, which is why the open call below
				// prefixes the folder again.
				String[] resourceFilePaths = assetManager.list(SearchOperationKeywordService.FIND_ALL_DIRECTORY_PATH_AT_ASSETS);

				// mkdir creates only the last level, so resourcesDirectory must already exist; an
				// existing directory is reused and same-named files in it are overwritten.
				if (!this.findAllTargetDirectory.exists() && !this.findAllTargetDirectory.mkdir())
					throw new IOException("복사할 캐쉬 디렉토리를 생성할 수 없습니다. findAllTargetDirectory : " + this.findAllTargetDirectory);

				for (String resourceFilePath : resourceFilePaths) {
					// getName keeps only the last path segment, so every asset lands directly in
					// the live directory, for example "api.json" becomes
					// findAllTargetDirectory/api.json.
					String targetFileName = FilenameUtils.getName(resourceFilePath);
					File targetFile = new File(this.findAllTargetDirectory, targetFileName);
					SearchOperationKeywordService.logger.debug("resourceFilePath : {} copy to targetFilePath : {}",
							resourceFilePath,
							targetFile.getAbsolutePath());

					InputStream assetInputStream = assetManager.open(SearchOperationKeywordService.FIND_ALL_DIRECTORY_PATH_AT_ASSETS + "/" + resourceFilePath);
					try {
						// The output stream closes in its own finally before the asset stream, and
						// the asset stream closes quietly so a close error cannot hide an error
						// from the copy.
						FileOutputStream targetOutputStream = new FileOutputStream(targetFile);
						try {
							IOUtils.copy(assetInputStream, targetOutputStream);
						} finally {
							targetOutputStream.close();
						}
					} finally {
						IOUtils.closeQuietly(assetInputStream);
					}
				}
			} catch (IOException ioe) {
				SearchOperationKeywordService.logger.debug("copyResourcesFromAssetsToCacheDirectory를 수행하는 중 IOException이 발생했습니다.", ioe);
				// Both I/O and runtime failures are wrapped as WebtoonException, which
				// afterInjectCalled catches to fall back to the server.
				throw new WebtoonException(ioe);
			} catch (RuntimeException re) {
				SearchOperationKeywordService.logger.debug("copyResourcesFromAssetsToCacheDirectory를 수행하는 중 RuntimeException이 발생했습니다.", re);
				throw new WebtoonException(re);
			} finally {
				this.copyingOrSavingNow.set(false);
			}

			SearchOperationKeywordService.logger.debug("copyResourcesFromAssetsToCacheDirectory를 종료합니다.");
		}
	}

	/**
	 * 서버로부터 전체 검색 운영 키워드를 조회하여 캐쉬에 저장한다.
	 * 
	 */
	@Background
	public void saveResourcesFromUrlToCacheDirectory() {
		SearchOperationKeywordService.logger.debug("saveResourcesFromUrlToCacheDirectory를 시작합니다.");

		if (this.copyingOrSavingNow.get())
			SearchOperationKeywordService.logger.debug("현재 복사 혹은 저장 중입니다. copyingOrSavingNow : {}", this.copyingOrSavingNow);
		else {
			this.copyingOrSavingNow.set(true);

			// Downloads go to a separate "_new" directory, so a failure partway leaves the live
			// directory and its api.json as they were.
			File newTargetDirectory = new File(this.storageUtils.resourcesDirectory, SearchOperationKeywordService.FIND_ALL_NEW_TARGET_DIRECTORY_PATH);
			File newTargetJsonFile = new File(newTargetDirectory, SearchOperationKeywordService.FIND_ALL_JSON_FILE_NAME);

			try {
				// 전체 검색 운영 키워드를 조회한다.
				ModelList<SearchOperationKeyword> modelList = SearchOperationKeyword.findAll();

				// Any check failing here throws, and the outer catch logs it and keeps the current
				// list.
				if (modelList == null || modelList.data == null)
					throw new WebtoonException("JSON 형식이 잘 못 되었을 가능성이 있습니다! modelList 혹은 modelList.data가 null입니다.");

				// URL로부터 키워드 이미지를 디렉토리에 다운로드 받는다.
				for (SearchOperationKeyword searchOperationKeyword : modelList.data) {
					// One keyword missing either image aborts the whole refresh, so a partial list
					// is never written.
					if (searchOperationKeyword.androidOnImage == null || searchOperationKeyword.androidOffImage == null)
						throw new WebtoonException("JSON 형식이 잘 못 되었을 가능성이 있습니다! androidOnImage 혹은 androidOffImage가 null입니다.");

					// ON 이미지를 다운로드한다.
					URL onSourceUrl = new URL(searchOperationKeyword.androidOnImage.url);
					// The local name is the url's last segment, e.g. ".../x/on.png" is stored as
					// "_new/on.png"; urls sharing a last segment map to the same file.
					File onImageFile = new File(newTargetDirectory, FilenameUtils.getName(searchOperationKeyword.androidOnImage.url));
					FileUtils.copyURLToFile(onSourceUrl, onImageFile);

					// Points at the live directory rather than "_new" because the swap below moves
					// the files there, giving "file:" + live absolute path + "/on.png".
					searchOperationKeyword.androidOnImage.url = SearchOperationKeywordService.FILE_PREFIX + this.findAllTargetDirectory.getAbsolutePath() + SearchOperationKeywordService.SLASH_STRING
							+ onImageFile.getName();

					// OFF 이미지를 다운로드한다.
					URL offSourceUrl = new URL(searchOperationKeyword.androidOffImage.url);
					File offImageFile = new File(newTargetDirectory, FilenameUtils.getName(searchOperationKeyword.androidOffImage.url));
					FileUtils.copyURLToFile(offSourceUrl, offImageFile);

					searchOperationKeyword.androidOffImage.url = SearchOperationKeywordService.FILE_PREFIX + this.findAllTargetDirectory.getAbsolutePath() + SearchOperationKeywordService.SLASH_STRING
							+ offImageFile.getName();
				}

				// JSON 파일로 저장한다.
				Gson gson = new Gson();
				// Serializes the list after its urls were rewritten, so the saved api.json refers
				// to local file: paths instead of server urls.
				String jsonString = gson.toJson(modelList);
				FileUtils.write(newTargetJsonFile, jsonString, "UTF-8");

				SearchOperationKeywordService.logger.debug("URL로부터 자원들을 조회하여 캐쉬 디렉토리에 저장했습니다. 대상 디렉토리 : {}, 변경된 JSON 문자열 : {}", newTargetDirectory, jsonString);

				// 대상 디렉토리를 임시 디렉토리로 옮기고 새 디렉토리로 교체한다.
				File oldTargetDirectory = new File(this.storageUtils.resourcesDirectory, SearchOperationKeywordService.FIND_ALL_OLD_TARGET_DIRECTORY_PATH);

				try {
					// Commons IO moveDirectory throws when the destination already exists, which
					// is why "_old" is deleted in the finally block after every attempt.
					FileUtils.moveDirectory(this.findAllTargetDirectory, oldTargetDirectory);
					FileUtils.moveDirectory(newTargetDirectory, this.findAllTargetDirectory);

					SearchOperationKeywordService.logger.debug("현재 대상 디렉토리를 새 대상 디렉토리로 교체하였습니다.");
				} catch (IOException moveError) {
					// 디렉토리를 정리한다.

					try {
						// On a failed move both "_new" and the live directory are removed before
						// rethrowing, so a later afterInjectCalled finds no live directory and
						// seeds again from assets.
						FileUtils.deleteDirectory(newTargetDirectory);
					} catch (IOException ignore) { // NOSONAR
					}

					try {
						FileUtils.deleteDirectory(this.findAllTargetDirectory);
					} catch (IOException ignore) { // NOSONAR
					}

					throw moveError;
				} finally {
					try {
						// Runs on success and failure alike, dropping the previous live directory
						// once the swap has been tried.
						FileUtils.deleteDirectory(oldTargetDirectory);
					} catch (IOException ignore) { // NOSONAR
					}
				}

				// 캐쉬를 갱신한다.
				synchronized (this.cachedFindAllModelList) {
					// The old list is left as it is, so a caller still holding it from findAll
					// keeps reading it. The field is then reloaded from the swapped-in api.json.
					this.cachedFindAllModelList = this.findAllFromCacheDirectory();
				}
			} catch (WebtoonException we) {
				// All three kinds of failure are only logged; the caller sees a normal return and
				// the existing list stays in place.
				SearchOperationKeywordService.logger.debug("URL로부터 자원들을 조회하여 캐쉬 디렉토리에 저장하던 중 WebtoonException이 발생하였습니다.", we);
			} catch (IOException ioe) {
				SearchOperationKeywordService.logger.debug("URL로부터 자원들을 조회하여 캐쉬 디렉토리에 저장하던 중 IOException이 발생하였습니다.", ioe);
			} catch (RuntimeException re) {
				SearchOperationKeywordService.logger.debug("URL로부터 자원들을 조회하여 캐쉬 디렉토리에 저장하던 중 RuntimeException이 발생하였습니다.", re);
			} finally {
				this.copyingOrSavingNow.set(false);
			}

			SearchOperationKeywordService.logger.debug("saveResourcesFromUrlToCacheDirectory를 종료합니다.");
		}
	}

	/*
	 * SearchOperationKeyword.findAll 캐쉬
	 */
	private ModelList<SearchOperationKeyword> cachedFindAllModelList;

	/**
	 * 전체 검색 운영 키워드를 조회한다.
	 * 
	 * @return
	 */
	public ModelList<SearchOperationKeyword> findAll() {
		ModelList<SearchOperationKeyword> ret = null;

		// Returns the stored list if there is one; otherwise it reads api.json, stores the result
		// and returns it, or returns null when that read throws.
		if (this.cachedFindAllModelList != null) {
			synchronized (this.cachedFindAllModelList) {
				ret = this.cachedFindAllModelList;
			}
		} else {
			try {
				this.cachedFindAllModelList = this.findAllFromCacheDirectory();
				ret = this.cachedFindAllModelList;
			} catch (WebtoonException ignore) { // NOSONAR
			}
		}

		return ret;
	}

	/**
	 * 캐쉬로부터 전체 검색 운영 키워드를 조회한다.
	 * 
	 * @return
	 * @throws WebtoonException
	 */
	private ModelList<SearchOperationKeyword> findAllFromCacheDirectory() throws WebtoonException {
		// Supplies a finder that reads the live api.json as UTF-8 and leaves the parsing into
		// ModelList to ModelList.findAllForAll with modelType.
		return ModelList.findAllForAll(new JsonStringFinder() {

			@Override
			public String find() throws IOException {
				SearchOperationKeywordService.logger.debug("findAllTargetJsonFile : {}", SearchOperationKeywordService.this.findAllTargetJsonFile);
				return FileUtils.readFileToString(SearchOperationKeywordService.this.findAllTargetJsonFile, "UTF-8");
			}
		}, SearchOperationKeywordService.modelType);
	}

	/*
	 * constants
	 */
	private static final Type modelType = new TypeToken<ModelList<SearchOperationKeyword>>() {
	}.getType();

	public static final int ONE_PAGE_SIZE_ON_PAGER = 8;

	private static final String FILE_PREFIX = "file:";
	private static final String SLASH_STRING = "/";
	private static final String FIND_ALL_TARGET_DIRECTORY_PATH = "SearchOperationKeyword.findAll";
	/**
	 * The asset folder is "resources/SearchOperationKeyword.findAll", while the live, "_new" and
	 * "_old" directories all sit directly inside resourcesDirectory.
	 */
	private static final String FIND_ALL_DIRECTORY_PATH_AT_ASSETS = "resources/" + SearchOperationKeywordService.FIND_ALL_TARGET_DIRECTORY_PATH;
	private static final String FIND_ALL_NEW_TARGET_DIRECTORY_PATH = SearchOperationKeywordService.FIND_ALL_TARGET_DIRECTORY_PATH + "_new";
	private static final String FIND_ALL_OLD_TARGET_DIRECTORY_PATH = SearchOperationKeywordService.FIND_ALL_TARGET_DIRECTORY_PATH + "_old";
	private static final String FIND_ALL_JSON_FILE_NAME = "api.json";
}
