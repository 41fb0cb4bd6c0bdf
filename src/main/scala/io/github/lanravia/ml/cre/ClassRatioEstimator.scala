package io.github.lanravia.ml.cre

/**
  * Class ratio estimation tool backed by a native library
  */
class ClassRatioEstimator {
  System.loadLibrary("cre_rt"); //loading the lib
  // note the the cre_rt.dll or cre_rt.so should be in the LD_LIBRARY_PATH
  var creReference: Long = 0; // object reference to native class

  /**
    * Build cre model from the given input files
    *
    * @param labeled   Labeled instances file
    * @param unlabeled Unlabeled instances file
    */
  def buildModel(labeled: String, unlabeled: String) {
    // Frees any previous native model so its handle is not lost on rebuild.
    deleteModel()
    creReference = buildJNI(labeled, unlabeled)
  }

  /**
    *
    * @param instances input data instances
    * @param labels    label for the input instances
    */
  def buildModel(instances: Array[Array[Double]], labels: Array[Int]) {
    deleteModel()
    // Rows are flattened row-major and p is taken from the first row, so all rows must share its
    // length, and empty instances throws. Example: 2 rows of 3 give 6 values, n=2, p=3.
    creReference = buildJNI(instances.flatten, instances.length, instances.head.length, labels)

  }

  def deleteModel() {
    if (creReference != 0) // model already exists - delete existing and build with new data
    {
      deleteJNI(creReference)
      // Zero means no model, so repeat calls never delete a handle twice.
      creReference = 0
    }
  }

  /**
    * Estimate the class proportion for the new dataset
    *
    * @param datapoints indices of points to be used for estimation
    * @return estimated class proportions, or an empty array if no usable model exists
    */
  def estimateClassRatio(datapoints: Array[Int]): Array[Double] = {
    if (creReference != 0 && isOK(creReference)) {
      estimateClassRatioJNI(creReference, datapoints)
    }
    else Array[Double]()
  }

  /**
    * Check if cre is ready
    *
    * @return true if a model is built and ready
    */
  def isOK: Boolean = creReference != 0 && isOK(creReference)

  @native private def isOK(creReference: Long): Boolean

  @native private def buildJNI(labeled: String, unlabeled: String): Long

  @native private def buildJNI(instances: Array[Double], n: Int, p: Int, labels: Array[Int]): Long

  @native private def deleteJNI(creReference: Long): Unit

  @native private def estimateClassRatioJNI(creReference: Long, datapoints: Array[Int]): Array[Double]
}
