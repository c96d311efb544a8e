package net.calsalix.character.mineskin.data;

/// Represents a texture containing the Base64 encoded data of the skin,
/// the signature of the Base64 data, and the URL of the skin texture.
@Deprecated
public record Texture(String value, String signature, String url) {
}
