/*
 * Rotation math on Vector3 and Matrix3. interpolate writes the rotation that turns direction a
 * onto direction b, and toAxisAngle turns a rotation matrix back into its axis scaled by its
 * angle. Both methods overwrite the same preallocated scratch fields, so calls on one instance
 * must not overlap.
 */
package sensor.orientation;

public class RotationInterpolator {
    private Vector3 startAxis;
    private Vector3 deltaAxis;
    private Vector3 startRot;
    private Vector3 endRot;
    private Vector3 tmpVec;
    private Matrix3 matA;
    private Matrix3 matB;
    private Vector3 resultVec;
    private Vector3 logVec;

    public RotationInterpolator() {
        this.startAxis = new Vector3();
        this.deltaAxis = new Vector3();
        this.startRot = new Vector3();
        this.endRot = new Vector3();
        this.tmpVec = new Vector3();
        this.matA = new Matrix3();
        this.matB = new Matrix3();
        this.resultVec = new Vector3();
        this.logVec = new Vector3();
    }

    /**
     * Writes all nine entries of mat as I + sin·K + versin·K², with K the cross-product matrix of
     * axis; for a unit axis, sin and versin are the sine and one minus cosine of the angle.
     */
    private static void buildRotationMatrix(
            Vector3 axis, double sin, double versin, Matrix3 mat) {

        double x = axis.x;
        double y = axis.y;
        double z = axis.z;
        double xx = x * x;
        double yy = y * y;
        double zz = z * z;

        mat.set(0, 0, 1 - versin * (yy + zz));
        mat.set(1, 1, 1 - versin * (xx + zz));
        mat.set(2, 2, 1 - versin * (xx + yy));

        double xyz = x * y * versin;
        double xSin = x * sin;
        double ySin = y * sin;
        double zSin = z * sin;

        mat.set(0, 1, xyz - zSin);
        mat.set(1, 0, xyz + zSin);

        xyz = x * z * versin;

        mat.set(0, 2, xyz + ySin);
        mat.set(2, 0, xyz - ySin);

        xyz = y * z * versin;

        mat.set(1, 2, xyz - xSin);
        mat.set(2, 1, xyz + xSin);
    }

    // rotation by pi about the axis v
    private void computeMatrixFromAngle(Vector3 v, Matrix3 mat) {
        logVec.set(v);
        double logAng = v.length();
        logVec.scale(Math.PI / logAng);
        buildRotationMatrix(logVec, 0.0, 0.20264236728467558, mat);
    }

    public void interpolate(Vector3 a, Vector3 b, Matrix3 res) {
        Vector3.cross(a, b, deltaAxis);
        // A zero cross product means a and b are parallel or opposite, and the frame built below
        // would then have no second axis.
        if (deltaAxis.length() == 0) {
            double dot = Vector3.dot(a, b);

            if (dot >= 0) {
                res.setIdentity();
            } else {
                // For opposite directions, a half-turn about any axis perpendicular to a maps a
                // onto b.
                Vector3.perpendicular(a, tmpVec);
                computeMatrixFromAngle(tmpVec, res);
            }
            return;
        }
        startRot.set(a);
        endRot.set(b);
        deltaAxis.normalize();
        startRot.normalize();
        endRot.normalize();
        // Builds orthonormal frames [a, n, n×a] and [b, n, n×b] with n the unit normal. res = B·Aᵀ
        // sends each column of A to the same column of B, so a goes to b and n stays fixed. For
        // a=(1,0,0) and b=(0,1,0), n=(0,0,1), and res·a is B's first column, (0,1,0).
        matA.setColumn(0, startRot);
        matA.setColumn(1, deltaAxis);
        Vector3.cross(deltaAxis, startRot, startAxis);
        matA.setColumn(2, startAxis);
        matB.setColumn(0, endRot);
        matB.setColumn(1, deltaAxis);
        Vector3.cross(deltaAxis, endRot, startAxis);
        matB.setColumn(2, startAxis);
        matA.transpose();

        Matrix3.multiply(matB, matA, res);
    }

    public void toAxisAngle(Matrix3 matrix, Vector3 dst) {

        // A rotation's trace is 1 + 2cos(angle), and the skew part below has length sin(angle)
        // along the axis. For a 90° turn about z, cos is 0 and dst starts as (0,0,1).
        double cosAngle = 0.5 * (matrix.get(0, 0) + matrix.get(1, 1) + matrix.get(2, 2) - 1);

        double arcSin2 = 0.5 * (matrix.get(2, 1) - matrix.get(1, 2));
        double arcSin3 = 0.5 * (matrix.get(0, 2) - matrix.get(2, 0));
        double arcSin1 = 0.5 * (matrix.get(1, 0) - matrix.get(0, 1));
        dst.set(arcSin2, arcSin3, arcSin1);
        double sinAngle = dst.length();
        double angle;
        // asin is used where cos is near 1 because acos loses precision there; a zero sine means
        // the identity, so dst stays the zero vector.
        if (cosAngle > 0.70710678118654757) {
            if (sinAngle > 0) {
                angle = Math.asin(sinAngle);
            } else {
                return;
            }
        } else if (cosAngle > -0.70710678118654757) {
            angle = Math.acos(cosAngle);
        } else {// angle close to 180 degrees
            // Near a half-turn the skew part is tiny, so the axis is read from the symmetric part
            // M − cos·I, using the row with the largest diagonal entry as the most reliable
            // estimate.
            angle = 3.1415926535897931 - Math.asin(sinAngle);

            double d1 = matrix.get(0, 0) - cosAngle;
            double d2 = matrix.get(1, 1) - cosAngle;
            double d3 = matrix.get(2, 2) - cosAngle;

            Vector3 v = resultVec;
            if (d1 * d1 > d2 * d2 && d1 * d1 > d3 * d3) {
                v.set(d1,
                        0.5 * (matrix.get(1, 0) + matrix.get(0, 1)),
                        0.5 * (matrix.get(0, 2) + matrix.get(2, 0)));
            } else if (d2 * d2 > d3 * d3) {
                v.set(0.5 * (matrix.get(1, 0) + matrix.get(0, 1)),
                        d2,
                        0.5 * (matrix.get(2, 1) + matrix.get(1, 2)));
            } else {
                v.set(0.5 * (matrix.get(0, 2) + matrix.get(2, 0)),
                        0.5 * (matrix.get(2, 1) + matrix.get(1, 2)),
                        d3);
            }

            // The symmetric part gives the axis only up to sign, so the skew part in dst picks the
            // direction.
            double dot = Vector3.dot(v, dst);

            if (dot < 0) {
                v.scale(-1);
            }

            v.normalize();
            v.scale(angle);
            dst.set(v);
            return;
        }

        // Rescales the skew vector from length sin to length angle; in the 90° example, (0,0,1)
        // becomes (0,0,π/2).
        dst.scale(angle / sinAngle);
    }
}
