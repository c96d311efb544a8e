/*
 * Checks how UnexpectedResponseException.from turns an HTTP status, response headers and a body
 * into a readable message, a source classification, a Cloudflare error code, a Retry-After delay
 * and a retryable flag. Each case builds one exception and asserts on its getters, so the expected
 * strings show the message format for each kind of response.
 */
package net.calsalix.character.mineskin.exception;

import static net.calsalix.character.mineskin.exception.UnexpectedResponseException.Source.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class UnexpectedResponseExceptionTest {
    @Test
    void classifiesCloudflareTimeout() {
        // The header values carry padding (" 120 ") and the title spans lines with extra spaces,
        // so the expected message shows that both are trimmed and the inner whitespace is
        // collapsed.
        var error = UnexpectedResponseException.from(522, Map.of("cf-ray", "abc", "content-type", "text/html", "retry-after", " 120 "),
                "<html><head><TITLE>\n  Connection   timed out </TITLE></head><body>error code: 1020</body></html>");
        // The message is built as "HTTP <status> from <source> (error <code>, ray <cf-ray>):
        // <title>"; the 522 error code wins over the 1020 that appears in the body.
        assertEquals("HTTP 522 from Cloudflare (error 522, ray abc): Connection timed out", error.getMessage());
        assertTrue(error.isCloudflare());
        assertEquals(Optional.of(522), error.getCloudflareErrorCode());
        assertEquals(Optional.of("text/html"), error.getContentType());
        // A Retry-After of 120 seconds becomes 120 * 1000 = 120000 milliseconds.
        assertEquals(Optional.of(120_000L), error.getRetryAfterMillis());
        assertTrue(error.isRetryable());
    }

    @Test
    void originSnippetRetryAfterAndRetryable() {
        // The Server header only says "nginx", but the source in the message is the versioned
        // "nginx/1.24.0" taken from the page footer, and the title becomes the summary.
        var nginx = UnexpectedResponseException.from(502, Map.of("cf-ray", "r", "server", "nginx"),
                "<html><title>502 Bad Gateway</title><hr><center>nginx/1.24.0</center></html>");
        assertEquals("HTTP 502 from nginx/1.24.0 (ray r): 502 Bad Gateway", nginx.getMessage());
        assertEquals(NGINX, nginx.getSource());
        // With no cf-ray header and no HTML title, the message names the Server header as written,
        // has no parenthesised part, and ends with the raw body.
        var header = UnexpectedResponseException.from(521, Map.of("server", "nginx/1.2"), "down");
        assertEquals("HTTP 521 from nginx/1.2: down", header.getMessage());

        var codePage = "<p>Error code: <span>1020</span></p>";
        // The same body counts as Cloudflare only when the Server header names it (matched here
        // despite the "CloudFlare" casing); the 1020 inside the span is then read as the error
        // code.
        var viaCloudflare = UnexpectedResponseException.from(403, Map.of("server", "CloudFlare"), codePage);
        assertEquals(CLOUDFLARE, viaCloudflare.getSource());
        assertEquals(Optional.of(1020), viaCloudflare.getCloudflareErrorCode());
        // With no headers, the error-code markup alone neither marks the response as Cloudflare
        // nor yields a code.
        var direct = UnexpectedResponseException.from(403, Map.of(), codePage);
        assertEquals(UNKNOWN, direct.getSource());
        assertEquals(Optional.empty(), direct.getCloudflareErrorCode());
        // A 530 with no headers is still attributed to Cloudflare; a null body is reported as
        // "empty response body" and gives no error code.
        var edge = UnexpectedResponseException.from(530, Map.of(), null);
        assertEquals("HTTP 530 from Cloudflare: empty response body", edge.getMessage());
        assertEquals(Optional.empty(), edge.getCloudflareErrorCode());

        var cause = new IllegalStateException();
        // This goes through the overload that takes a cause. A Retry-After given as an HTTP date
        // instead of seconds yields no delay, and a 300-character body is cut to its first 200
        // characters plus "...".
        var long_ = UnexpectedResponseException.from(400, Map.of("retry-after", "Wed, 21 Oct 2015 07:28:00 GMT"), "x".repeat(300), cause);
        assertEquals("x".repeat(200) + "...", long_.getBodySnippet());
        assertSame(cause, long_.getCause());
        assertEquals(Optional.empty(), long_.getRetryAfterMillis());
        // A negative Retry-After is rejected rather than turned into a negative delay.
        assertEquals(Optional.empty(), UnexpectedResponseException.from(503, Map.of("retry-after", "-1"), "").getRetryAfterMillis());
        // Without a content-type header the content type is empty rather than guessed from the
        // body.
        assertEquals(Optional.empty(), long_.getContentType());

        // 408, 429 and 500 count as retryable, but 501 and 505 do not, so a 5xx status alone does
        // not make a response retryable.
        for (var status : new int[]{408, 429, 500})
            assertTrue(UnexpectedResponseException.from(status, Map.of(), "").isRetryable(), "" + status);
        for (var status : new int[]{404, 501, 505})
            assertFalse(UnexpectedResponseException.from(status, Map.of(), "").isRetryable(), "" + status);
    }
}
