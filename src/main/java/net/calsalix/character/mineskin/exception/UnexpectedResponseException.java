package net.calsalix.character.mineskin.exception;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

/// Thrown when an HTTP response cannot be interpreted by the MineSkin API parsers and a clean
/// API error body could not be extracted.
///
/// Every error carries the raw status and, when present, `Content-Type` and a body snippet. The
/// factory additionally detects common edge responses and exposes them as typed facts:
///
/// - non-JSON nginx error pages.
/// - Cloudflare edge errors (52x statuses, or an error code page served through Cloudflare).
/// - the `Retry-After` header (may be absent — an unreliable signal).
///
/// Classification is invoked by [#from], which can also attach a cause.
public class UnexpectedResponseException extends MineskinException {

    /// Maximum length of the body snippet carried in the error.
    private static final int SNIPPET_LENGTH = 200;

    /// Where a non-JSON edge error appears to originate.
    public enum Source {
        /// The Cloudflare edge serving the page (52x status or a Cloudflare error code page).
        CLOUDFLARE,
        /// An nginx server (nginx footer in the page or an nginx `server` header).
        NGINX,
        /// The page was not recognized as a known edge server.
        UNKNOWN
    }

    /**
     * DOTALL lets a title span several lines. The lazy group stops at the first closing tag.
     */
    private static final Pattern HTML_TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Allows an optional colon, whitespace and tags between "error code" and the 3–4 digit number,
     * e.g. "Error code: <span>1020</span>" gives 1020.
     */
    private static final Pattern CLOUDFLARE_ERROR_CODE = Pattern.compile("error code:?\\s*(?:<[^>]*>\\s*)*(\\d{3,4})", Pattern.CASE_INSENSITIVE);
    /**
     * Group 1 is used as the server software, either "nginx" or a versioned form such as
     * "nginx/1.24.0".
     */
    private static final Pattern NGINX_FOOTER = Pattern.compile("<center>\\s*(nginx(?:/[\\w.]+)?)\\s*</center>", Pattern.CASE_INSENSITIVE);

    private final int status;
    private final String contentType;
    private final String bodySnippet;
    private final Source source;
    private final String serverSoftware;
    private final String cfRay;
    /**
     * These two fields are boxed because null means the value was absent or unparseable.
     */
    private final Integer cloudflareErrorCode;
    private final Long retryAfterMillis;

    private UnexpectedResponseException(String message, @Nullable Throwable cause, int status, String contentType, String bodySnippet, Source source, String serverSoftware, String cfRay, Integer cloudflareErrorCode, Long retryAfterMillis) {
        super(message, cause);
        this.status = status;
        this.contentType = contentType;
        this.bodySnippet = bodySnippet;
        this.source = source;
        this.serverSoftware = serverSoftware;
        this.cfRay = cfRay;
        this.cloudflareErrorCode = cloudflareErrorCode;
        this.retryAfterMillis = retryAfterMillis;
    }

    /// Classifies an unresolved response and builds the error.
    ///
    /// @param status  the HTTP status code
    /// @param headers the response headers (lowercase keys)
    /// @param body    the response body, if any
    /// @return the classified exception
    public static UnexpectedResponseException from(int status, Map<String, String> headers, @Nullable String body) {
        return from(status, headers, body, null);
    }

    /// Classifies an unresolved response with a chained cause.
    ///
    /// @param status  the HTTP status code
    /// @param headers the response headers (lowercase keys)
    /// @param body    the response body, if any
    /// @param cause   the underlying cause, if any
    /// @return the classified exception
    public static UnexpectedResponseException from(int status, Map<String, String> headers, @Nullable String body, @Nullable Throwable cause) {
        // A null body is treated as empty, so the regexes and the summary need no null checks. The
        // message then reports "empty response body".
        var rawBody = body == null ? "" : body;
        // Lookups use lowercase keys, so a map with mixed-case keys misses these headers.
        var serverHeader = headers.get("server");
        var cfRay = headers.get("cf-ray");
        // Either a cf-ray header or a server header equal to "cloudflare" (any case) marks the
        // response as passing through Cloudflare.
        var viaCloudflare = cfRay != null || "cloudflare".equalsIgnoreCase(serverHeader);

        var origin = detectOrigin(status, serverHeader, viaCloudflare, rawBody);
        var snippet = summarize(rawBody);
        return new UnexpectedResponseException(buildMessage(status, origin, cfRay, snippet), cause,
                status, headers.get("content-type"), snippet, origin.source, origin.serverSoftware,
                cfRay, origin.cloudflareErrorCode, parseRetryAfter(headers.get("retry-after")));
    }

    private record Origin(Source source, @Nullable String serverSoftware, @Nullable Integer cloudflareErrorCode) {
    }

    /**
     * Order matters. Nginx evidence wins over every Cloudflare check, so an nginx page served
     * through Cloudflare is reported as NGINX. The body footer is checked before the server
     * header, so the page's version string is preferred.
     */
    private static Origin detectOrigin(int status, @Nullable String serverHeader, boolean viaCloudflare, String body) {
        var nginxFooter = NGINX_FOOTER.matcher(body);
        if (nginxFooter.find())
            return new Origin(Source.NGINX, nginxFooter.group(1), null);
        if (serverHeader != null && serverHeader.toLowerCase().startsWith("nginx"))
            return new Origin(Source.NGINX, serverHeader, null);

        // For 520–527 the status itself becomes the error code, whatever the body says.
        if (status >= 520 && status <= 527) // Cloudflare's custom 52x edge errors
            return new Origin(Source.CLOUDFLARE, null, status);

        var errorCode = findCloudflareErrorCode(body);
        // For 528–530 the source is Cloudflare even with no code in the body. The error code may
        // then be null.
        if (status >= 528 && status <= 530)
            return new Origin(Source.CLOUDFLARE, null, errorCode);
        // Outside those ranges, a code page counts as Cloudflare only when the headers show
        // Cloudflare. Without both, the source is UNKNOWN.
        if (viaCloudflare && errorCode != null)
            return new Origin(Source.CLOUDFLARE, null, errorCode);

        return new Origin(Source.UNKNOWN, null, null);
    }

    /// Extracts the numeric error code from a Cloudflare edge error page body.
    private static @Nullable Integer findCloudflareErrorCode(String body) {
        var matcher = CLOUDFLARE_ERROR_CODE.matcher(body);
        // At most four digits are captured, so parseInt cannot overflow.
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : null;
    }

    /**
     * Example: status 522 with ray "abc" and snippet "Connection timed out" builds "HTTP 522 from
     * Cloudflare (error 522, ray abc): Connection timed out".
     */
    private static String buildMessage(int status, Origin origin, @Nullable String cfRay, String snippet) {
        var message = new StringBuilder();
        message.append("HTTP ").append(status);
        if (origin.source == Source.CLOUDFLARE)
            message.append(" from Cloudflare");
        else if (origin.source == Source.NGINX)
            message.append(" from ").append(origin.serverSoftware);

        // The parenthesised part is left out entirely when there is neither an error code nor a
        // ray.
        List<String> details = new ArrayList<>();
        if (origin.cloudflareErrorCode != null)
            details.add("error " + origin.cloudflareErrorCode);
        if (cfRay != null)
            details.add("ray " + cfRay);
        if (!details.isEmpty())
            message.append(" (").append(String.join(", ", details)).append(")");

        message.append(": ").append(snippet.isEmpty() ? "empty response body" : snippet);
        return message.toString();
    }

    /// Produces a short, single-line summary of a body (preferring the HTML `<title>`).
    private static String summarize(String body) {
        // The HTML title is preferred over the whole body. The result is one line, trimmed, and at
        // most 200 characters plus "...", so 203 characters at most.
        String text;
        var title = HTML_TITLE.matcher(body);
        if (title.find())
            text = title.group(1);
        else
            text = body;
        // Collapses runs of whitespace, e.g. "  Bad\n  Gateway " becomes "Bad Gateway".
        text = text.replaceAll("\\s+", " ").trim();
        if (text.length() > SNIPPET_LENGTH)
            text = text.substring(0, SNIPPET_LENGTH) + "...";
        return text;
    }

    private static @Nullable Long parseRetryAfter(@Nullable String value) {
        if (value == null)
            return null;
        try {
            // Only whole seconds are accepted, e.g. "120" gives 120000. Negative or non-numeric
            // values, such as an HTTP date, give null.
            var seconds = Long.parseLong(value.trim());
            return seconds >= 0 ? seconds * 1000 : null;
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /// @return the HTTP status code
    public int getStatus() {
        return status;
    }

    /// @return the response `Content-Type`, if any
    public Optional<String> getContentType() {
        // Null when the response had no content-type header.
        return Optional.ofNullable(contentType);
    }

    /// @return a short, whitespace-collapsed snippet of the body
    public String getBodySnippet() {
        return bodySnippet;
    }

    /// @return where this error appears to originate
    public Source getSource() {
        return source;
    }

    /// @return the edge server software (e.g. "nginx/1.24.0"), if known
    public Optional<String> getServerSoftware() {
        return Optional.ofNullable(serverSoftware);
    }

    /// @return the Cloudflare ray id, if any
    public Optional<String> getCfRay() {
        return Optional.ofNullable(cfRay);
    }

    /// @return the Cloudflare error code extracted from the page, if any
    public Optional<Integer> getCloudflareErrorCode() {
        return Optional.ofNullable(cloudflareErrorCode);
    }

    /// @return whether this response appears to come from the Cloudflare edge (e.g. a transient origin/edge error)
    public boolean isCloudflare() {
        return source == Source.CLOUDFLARE;
    }

    /// Returns the `Retry-After` delay advertised by the response, in milliseconds, if present.
    ///
    /// Only a non-negative number of seconds is recognized; other values are ignored.
    ///
    /// @return the retry delay in milliseconds, if advertised
    public Optional<Long> getRetryAfterMillis() {
        return Optional.ofNullable(retryAfterMillis);
    }

    /// Returns whether backing off and retrying this outcome is likely to succeed.
    ///
    /// True for transient statuses (`408`, `429`, `5xx` except `501`/`505`, which indicate the
    /// request itself is unsupported); false for other generic 4xx responses, which are permanent
    /// request or account-state failures that retrying cannot fix.
    ///
    /// @return whether the request is likely worth retrying later
    public boolean isRetryable() {
        // Any status of 500 or above counts, except 501 and 505. For example, 503 is retryable,
        // while 501 and 404 are not.
        return status == 408 || status == 429 || (status >= 500 && status != 501 && status != 505);
    }

}
