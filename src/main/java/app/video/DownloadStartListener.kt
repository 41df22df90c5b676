/*
 * Turns a WebView download into a DownloadManager request and hands it to the React Native WebView
 * module. It takes the file name from Content-Disposition or else from the URL, then fixes or adds
 * an extension from the MIME type and replaces invalid characters. It also attaches the site's
 * cookies and user agent and targets the public Downloads folder. The request is stored on the
 * module before grantFileDownloaderPermissions is asked, and downloadFile runs only when that
 * returns true. Nothing happens when the module is not registered.
 */
package app.video

import android.app.DownloadManager
import android.net.Uri
import android.os.Environment
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.MimeTypeMap
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.reactnativecommunity.webview.RNCWebViewModule
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URL
import java.net.URLDecoder
import java.util.regex.Matcher
import util.Strings

class DownloadStartListener : DownloadListener {

    val viewManager: WebViewHost
    /**
     * Only downloadingMessage and noPermissionMessage are read from it, and each falls back to
     * built-in English text when null.
     */
    val downloadConfig: AcsValidatorImpl

    constructor(viewManager: WebViewHost, downloadConfig: AcsValidatorImpl) {
        this.viewManager = viewManager
        this.downloadConfig = downloadConfig
    }

    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimeType: String?,
        contentLength: Long
    ) {
        val module: RNCWebViewModule? =
            (viewManager.reactApplicationContext.getNativeModule(RNCWebViewModule::class.java))
        if (module != null) {
            val request: DownloadManager.Request
            // DownloadManager.Request throws IllegalArgumentException for a URI it rejects, such
            // as a scheme other than http or https; the download is then dropped after a warning.
            request = try {
                DownloadManager.Request(Uri.parse(url))
            } catch (e: IllegalArgumentException) {
                LogInstrumentation.w(
                    "RNCWebViewManagerImpl",
                    "Unsupported URI, aborting download",
                    e
                )
                return
            }

            var fileName: String? = null
            var extension: String? = null

            // Attempt to retrieve the filename from contentDisposition
            if (contentDisposition != null) {
                try {
                    val matcher: Matcher = ContentDisposition.PATTERN.matcher(contentDisposition)
                    if (matcher.find()) {
                        // Groups 3 and 4 are used as a charset and an encoded value, and an empty
                        // charset means UTF-8. For example, charset UTF-8 with na%C3%AFve.pdf
                        // decodes to naïve.pdf. A failed decode, or a match without both groups,
                        // falls back to group 2.
                        fileName = if (matcher.group(3) != null && matcher.group(4) != null) {
                            try {
                                URLDecoder.decode(
                                    matcher.group(4),
                                    if (matcher.group(3).isEmpty()) "UTF-8" else matcher.group(3)
                                )
                            } catch (e: UnsupportedEncodingException) {
                                matcher.group(2)
                            }
                        } else {
                            matcher.group(2)
                        }
                    }
                } catch (e: IllegalStateException) {
                    // Unparsable header: no file name from it
                }
                if (fileName != null) {
                    // Keeps only the part after the last slash, so a/b/report.pdf becomes
                    // report.pdf. With no slash, lastIndexOf gives -1, index becomes 0 and the
                    // name stays as it is.
                    val index = fileName.lastIndexOf('/') + 1
                    if (index > 0) {
                        fileName = fileName.substring(index)
                    }
                }
            }

            // Without a usable contentDisposition, the file name comes from the URL.
            if (fileName == null) {
                // Decoding comes before the query is cut, so an encoded %3F also counts as the
                // start of the query.
                var decodedUrl = Uri.decode(url)
                if (decodedUrl != null) {
                    val queryIndex = decodedUrl.indexOf('?')
                    if (queryIndex > 0) {
                        decodedUrl = decodedUrl.substring(0, queryIndex)
                    }
                    // For example, a path ending in /files/report.pdf?v=2 gives report.pdf, while
                    // a URL ending in a slash leaves fileName null for the fallback.
                    if (!decodedUrl.endsWith("/")) {
                        val index = decodedUrl.lastIndexOf('/') + 1
                        if (index > 0) {
                            fileName = decodedUrl.substring(index)
                        }
                    }
                }
            }

            // Fixed fallback name
            val default = "downloadfile"
            if (fileName == null) {
                fileName = default
            }
            // indexOf finds the first dot, so archive.tar.gz splits into archive and .tar.gz. The
            // MIME check below looks only at the text after the last dot, here gz.
            val dotIndex = fileName.indexOf('.')
            if (dotIndex < 0) {
                if (mimeType != null) {
                    // For example, application/pdf maps to pdf, which becomes .pdf.
                    extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
                    if (extension != null) {
                        extension = ".$extension"
                    }
                }
                // With no mapping, text types get .html or .txt, and every other type, including a
                // null mimeType, gets .bin.
                if (extension == null) {
                    if (mimeType != null && mimeType.lowercase()
                            .startsWith("text/")
                    ) {
                        if (mimeType.equals("text/html", ignoreCase = true)) {
                            extension = ".html"
                        } else {
                            extension = ".txt"
                        }
                    } else {
                        extension = ".bin"
                    }
                }
            } else {
                if (mimeType != null) {
                    // Verifying if the mimetype corresponds to the file extension
                    val typeForExt = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        fileName.substring(fileName.lastIndexOf('.') + 1)
                    )
                    // Only a known extension that disagrees with the reported type is replaced.
                    // For example, photo.png sent as image/jpeg becomes photo.jpg. An unknown
                    // extension, a matching one, or a type with no mapped extension keeps the
                    // original.
                    if (typeForExt != null && !typeForExt.equals(mimeType, ignoreCase = true)) {
                        // Extension seems wrong
                        extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
                        if (extension != null) {
                            extension = ".$extension"
                        }
                    }
                }
                if (extension == null) {
                    extension = fileName.substring(dotIndex)
                }
                // The base name is cut at the first dot so that exactly one chosen extension is
                // appended next.
                fileName = fileName.substring(0, dotIndex)
            }

            fileName += extension

            // sanitize filename by replacing invalid characters
            fileName = FileNames.INVALID_CHARACTERS.replace(fileName, "_")

            val filename = fileName
            val downloadMessage: String = Strings.concat("Downloading ", filename)

            // Cookie handling
            try {
                // Cookies are looked up by scheme and host only, leaving out the port and the
                // path.
                val urlObj = URL(url)
                val baseUrl = urlObj.protocol + "://" + urlObj.host
                val cookie = CookieManager.getInstance().getCookie(baseUrl)
                request.addRequestHeader("Cookie", cookie)
            } catch (e: MalformedURLException) {
                LogInstrumentation.w(
                    "RNCWebViewManagerImpl",
                    "Error getting cookie for DownloadManager",
                    e
                )
            }

            // Set metadata
            request.addRequestHeader("User-Agent", userAgent)
            request.setTitle(filename)
            request.setDescription(downloadMessage)

            request.allowScanningByMediaScanner()
            request.setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
            )
            request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS, filename
            )

            // The request is stored on the module before the permission check, because
            // downloadFile takes only the message and must find the request there.
            module.setDownloadRequest(request)

            val rationaleTitle =
                if (downloadConfig.downloadingMessage == null) "Downloading" else downloadConfig.downloadingMessage
            val rationaleMessage = if (downloadConfig.noPermissionMessage == null
            ) ("Cannot download files as permission was denied. " + "Please provide permission to write to storage, " + "in order to download files.") else downloadConfig.noPermissionMessage
            // When this returns false, nothing more happens in this method.
            if (module.grantFileDownloaderPermissions(rationaleTitle, rationaleMessage)) {
                module.downloadFile(if (downloadConfig.downloadingMessage == null) "Downloading" else downloadConfig.downloadingMessage)
            }
        }
    }

}
