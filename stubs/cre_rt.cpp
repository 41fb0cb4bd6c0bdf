// Stand-in for the native cre_rt library: a model is the label of each point and k, the class count.
#include <jni.h>
#include <algorithm>
#include <fstream>
#include <sstream>
#include <vector>
using namespace std;

#define CRE(type, name) extern "C" type Java_io_github_lanravia_ml_cre_ClassRatioEstimator_##name

struct Model { vector<int> labels; int k = 0; };

typedef vector<vector<double>> Rows;

// One point a line; none if the file can't be read.
static Rows readRows(JNIEnv *e, jstring path) {
  ifstream in(e->GetStringUTFChars(path, 0));
  Rows rows;
  for (string line; getline(in, line);) {
    istringstream s(line);
    vector<double> row;
    for (double x; s >> x;) row.push_back(x);
    if (row.size()) rows.push_back(row);
  }
  return rows;
}

// Each unlabeled point takes the label of the nearest labeled point, the first on a tie.
CRE(jlong, buildJNI__Ljava_lang_String_2Ljava_lang_String_2)(JNIEnv *e, jobject, jstring labeled, jstring unlabeled) {
  Rows train = readRows(e, labeled);
  Model *m = new Model;
  for (auto &t : train) m->k = max(m->k, (int) t[0] + 1);
  for (auto &u : readRows(e, unlabeled)) {
    double best = -1;
    int label = 0;
    for (auto &t : train) {
      if (t.size() != u.size() + 1) { m->k = 0; continue; } // widths don't match: no classes
      double d = 0;
      for (size_t j = 0; j < u.size(); j++) d += (t[j + 1] - u[j]) * (t[j + 1] - u[j]);
      if (best < 0 || d < best) best = d, label = t[0];
    }
    m->labels.push_back(label);
  }
  return (jlong) m;
}

CRE(jlong, buildJNI___3DII_3I)(JNIEnv *e, jobject, jdoubleArray, jint n, jint, jintArray labels) {
  jint *l = e->GetIntArrayElements(labels, 0);
  Model *m = new Model{vector<int>(l, l + n)};
  for (int c : m->labels) m->k = max(m->k, c + 1);
  return (jlong) m;
}

CRE(jboolean, isOK)(JNIEnv *, jobject, jlong ref) { return ((Model *) ref)->labels.size() && ((Model *) ref)->k; }

CRE(jdoubleArray, estimateClassRatioJNI)(JNIEnv *e, jobject, jlong ref, jintArray datapoints) {
  Model *m = (Model *) ref;
  int n = e->GetArrayLength(datapoints);
  jint *d = e->GetIntArrayElements(datapoints, 0);
  vector<double> shares(m->k);
  for (int i = 0; i < n; i++) shares[m->labels[d[i]]] += 1.0 / n;
  jdoubleArray r = e->NewDoubleArray(m->k);
  e->SetDoubleArrayRegion(r, 0, m->k, shares.data());
  return r;
}

CRE(void, deleteJNI)(JNIEnv *, jobject, jlong ref) { delete (Model *) ref; }
