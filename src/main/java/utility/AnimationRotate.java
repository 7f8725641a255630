/*
 * Animation that spins a view about the vertical axis through the given center point. It pushes
 * the view away from the camera as it turns edge-on, giving a 3D flip.
 */
package utility;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class AnimationRotate extends Animation {
    private final float mFromDegrees;
    private final float mToDegrees;
    private final float mCenterX;
    private final float mCenterY;
    private android.graphics.Camera mCamera;

    public AnimationRotate(float fromDegrees, float toDegrees, float centerX, float centerY) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mCenterX = centerX;
        mCenterY = centerY;
        
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = mFromDegrees;
        // Linear interpolation: going from 0 to 180 degrees, an interpolatedTime of 0.5 gives 90
        // degrees.
        float degrees = fromDegrees + (mToDegrees - fromDegrees) * interpolatedTime;

        final float centerX = mCenterX;
        final float centerY = mCenterY;
        final Camera camera = mCamera;

        final Matrix matrix = t.getMatrix();

        // Depth follows |sin|, using 3.1415 for pi. It is 0 at 0 or 180 degrees and equals centerX
        // at 90 degrees.
        float z = Math.abs((float)Math.sin(degrees*3.1415/180.0) * centerX);
        camera.save();
        camera.translate(0.0f, 0.0f, z);    
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Moves the pivot to the center point, because the camera rotates around the origin.
        matrix.preTranslate(-centerX, -centerY);        
        matrix.postTranslate(centerX, centerY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The camera is created only here, so applyTransformation relies on initialize having run
        // first.
        mCamera = new Camera();
    }
}
