/*
 * Exercises one estimator by building models from files and from arrays, checking the returned
 * ratios, and checking that a build from missing files or a deleted model yields empty or not-OK
 * results.
 */
package io.github.lanravia.ml.cre

import org.junit.Assert._
import org.junit.Test

class ClassRatioEstimatorTest {
  val cre = new ClassRatioEstimator

  @Test def fromFiles() {
    cre.buildModel("src/test/resources/labeled.txt", "src/test/resources/unlabeled.txt")
    assertArrayEquals(Array(.25, .25, .5), cre.estimateClassRatio(Array(0, 1, 2, 2)), 1e-9)
    // Building from absent files is expected to succeed silently and give an empty ratio array.
    cre.buildModel("missing.txt", "missing.txt")
    assertEquals(0, cre.estimateClassRatio(Array(0)).length)
  }

  @Test def fromArrays() {
    cre.buildModel(Array(Array(0.0), Array(2.0), Array(4.0)), Array(1, 0, 1))
    assertArrayEquals(Array(.5, .5), cre.estimateClassRatio(Array(0, 1)), 1e-9)
    cre.deleteModel()
    // After deletion, the model must report not OK.
    assertFalse(cre.isOK)
  }
}
