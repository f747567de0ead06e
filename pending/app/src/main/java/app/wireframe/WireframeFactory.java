package app.wireframe;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.datadog.android.sessionreplay.ImagePrivacy;

import java.util.List;

import drawables.DefaultDrawableHandler;
import drawables.DrawableHandler;
import model.ReplayModel;
import privacy.TextPrivacySettings;

/**
 * Factory interface responsible for creating various wireframe types.
 */
public interface WireframeFactory {

    abstract class WireframeFactoryDefaults {
        /**
         * Fills omitted arguments for createImageWireframe. Bit n of unlinkAllResolvedBy marks the
         * argument at position n, counting view as 0, as omitted. Arguments pass by position, not
         * by name, so prefixWidth lands in combineSize.
         */
        public static ReplayModel.ImageWireframe createImageWireframeByDrawable(
            WireframeFactory receiver,
            View view,
            ImagePrivacy imagePrivacyLevel,
            int withClipping,
            long transformationMatrix,
            long prefixWidth,
            int prefixHeight,
            int combineSize,
            boolean combinePosition,
            Drawable imageType,
            DrawableHandler imageWireframeCreator,
            WireframeListener sizeInBytes,
            ReplayModel.WireframeStyle interfaceMethodCount,
            ReplayModel.WireframeBorder halfSize,
            ReplayModel.WireframeClip isDrawable,
            String determineAction,
            int unlinkAllResolvedBy,
            Object attachToPreInput
        ) {
            // A non-null last argument signals a super call with defaults, which this path rejects
            // by throwing.
            if (attachToPreInput != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createImageWireframeByDrawable");
            }
            // Bit 512 gives a fresh DefaultDrawableHandler. Bits 2048, 4096 and 8192 give a null
            // style, border and clip, and bit 16384 passes "drawable" as the last argument.
            // Example: mask 10240 (2048 | 8192) keeps the handler but drops style and clip. No bit
            // covers sizeInBytes, so it is always passed through.
            return receiver.createImageWireframe(view, imagePrivacyLevel, withClipping, transformationMatrix, prefixWidth, prefixHeight, combineSize, combinePosition, imageType, (unlinkAllResolvedBy & 512) != 0 ? new DefaultDrawableHandler() : imageWireframeCreator, sizeInBytes, (unlinkAllResolvedBy & 2048) != 0 ? null : interfaceMethodCount, (unlinkAllResolvedBy & 4096) != 0 ? null : halfSize, (unlinkAllResolvedBy & 8192) != 0 ? null : isDrawable, (unlinkAllResolvedBy & 16384) != 0 ? "drawable" : determineAction);
        }
    }

    /**
     * Creates a list of wireframe objects representing text content.
     *
     * @param textView The TextView to create wireframes for
     * @return List of wireframe objects representing the text
     */
    List createTextWireframes(
        TextView textView,
        TextPrivacySettings textPrivacy,
        int combineSize,
        WireframeListener sizeInBytes);

    /**
     * Creates an image wireframe using a drawable.
     *
     * @param view The source view
     * @param imagePrivacyLevel Privacy settings for images
     * @param imageType Drawable to create wireframe from
     * @return Image wireframe representing the drawable
     */
    ReplayModel.ImageWireframe createImageWireframe(
        View view,
        ImagePrivacy imagePrivacyLevel,
        int withClipping,
        long transformationMatrix,
        long combineSize,
        int determineAction,
        int requestPrivacyLevel,
        boolean saveState,
        Drawable imageType,
        DrawableHandler imageWireframeCreator,
        WireframeListener sizeInBytes,
        ReplayModel.WireframeStyle interfaceMethodCount,
        ReplayModel.WireframeBorder halfSize,
        ReplayModel.WireframeClip isDrawable,
        String contentUsingActivity
    );

    /**
     * Creates a bitmap wireframe.
     *
     * @param determineAction Bitmap to create wireframe from
     * @param imageType Privacy settings for images
     * @return Image wireframe representing the bitmap
     */
    ReplayModel.ImageWireframe createBitmapWireframe(
        long transformationMatrix,
        ViewBounds combineSize,
        Bitmap determineAction,
        float requestPrivacyLevel,
        boolean saveState,
        ImagePrivacy imageType,
        WireframeListener imageWireframeCreator,
        ReplayModel.WireframeStyle sizeInBytes,
        ReplayModel.WireframeBorder interfaceMethodCount,
        ReplayModel.WireframeClip halfSize
    );
}
